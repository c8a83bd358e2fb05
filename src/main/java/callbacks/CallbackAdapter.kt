package callbacks

import W6.Failure
import W6.ResultBox
import app.sharing.MessageCall
import messages.DetailedException

// Carries a payload for the role its kind names (28: the instance manager's finalization listener;
// 29: the reply of a pigeon call that returns nothing, handed to the payload, a function, as a W6.ResultBox).
class CallbackAdapter(val payload: Any?, kind: Int) : MessageCall.Reply {
    override fun reply(message: Any?) {
        val result = when {
            message !is List<*> -> Failure(DetailedException("channel-error", "Unable to establish connection on channel", ""))
            message.size > 1 -> Failure(DetailedException(message[0] as String?, message[1] as String?, message[2]))
            else -> Unit
        }
        (payload as (Any?) -> Any?).invoke(ResultBox(result))
    }
}
