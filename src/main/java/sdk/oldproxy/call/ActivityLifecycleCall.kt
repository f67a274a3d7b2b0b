/*
 * A Call that sends one named host lifecycle event, with its raw argument array, to the matching
 * Proxyer method. Arguments are read by position and cast, so a wrong type raises
 * ClassCastException and a missing slot raises ArrayIndexOutOfBoundsException. Names with no case
 * of their own reach Proxyer.eventHandler.
 */
package sdk.oldproxy.call

import android.content.Intent
import android.content.res.Configuration
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

class ActivityLifecycleCall constructor(event:String,objects:Array<out Any?>):Call() {
    private val event = event
    private val objects = objects
    override fun execute() {
        when(event){
            "onResume" ->{
                Proxyer.instance.onResume()
            }
            "onConfigurationChanged" ->{
                Proxyer.instance.onConfigurationChanged(objects[0] as Configuration)
            }
            "onExitGame" ->{
                Proxyer.instance.exitGame()
            }
            "onNewIntent" ->{
                Proxyer.instance.onNewIntent(objects[0] as Intent)
            }
            "onStop" ->{
                Proxyer.instance.onStop()
            }
            "onBackPressed" ->{
                Proxyer.instance.onBackPressed()
            }
            "onStart" ->{
                Proxyer.instance.onStart()
            }

            "onPause" ->{
                Proxyer.instance.onPause()
            }

            "onRestart" ->{
                Proxyer.instance.onRestart()
            }
            "onDestroy" ->{
                Proxyer.instance.onDestroy()
            }
            "onActivityResult" ->{
                // A null or non-Intent third argument is replaced by an empty Intent, but index 2
                // must exist. The request and result codes come from slots 0 and 1.
                val intent = objects.get(2) as? Intent ?: Intent()
                Proxyer.instance.onActivityResult(objects[0] as Int,objects[1] as Int,intent)
            }
            "onRequestPermissionsResult" ->{
                // Expects the request code, the permission names and the grant results in that
                // order.
                Proxyer.instance.onRequestPermissionsResult(objects[0] as Int,objects[1] as Array<String>,objects[2] as IntArray)
            }
            else ->{
                // Other events send the whole argument array under the key "life_event_info".
                var params = Params()
                params.set("life_event_info",objects)
                Proxyer.instance.eventHandler(event,params)
            }
        }
    }



}
