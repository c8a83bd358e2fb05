package callbacks

import W6.g_2
import W6.h_2
import W6.m_2
import app.sharing.MessageCall
import h7.l_2
import messages.DetailedException

// Carries a payload for the role its kind names (28: the instance manager's finalization listener;
// 29: the reply of a pigeon call that returns nothing, handed to the payload, an h7.l_2, as a W6.h_2).
class CallbackAdapter(val payload: Any?, kind: Int) : MessageCall.Reply {
    override fun reply(message: Any?) {
        val result = when {
            message !is List<*> -> g_2(DetailedException("channel-error", "Unable to establish connection on channel", ""))
            message.size > 1 -> g_2(DetailedException(message[0] as String?, message[1] as String?, message[2]))
            else -> m_2.a
        }
        (payload as l_2).invoke(h_2(result))
    }
}
