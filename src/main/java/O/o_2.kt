package O

import android.os.Bundle

// A credential response: its type and data.
class o_2(val type: String, val data: Bundle)
