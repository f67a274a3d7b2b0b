/*
 * A Call that routes one named event with a string payload. It first asks the "controllEvent"
 * handler and then the "before_" hook, and a non-empty reply from either stops the event.
 * Otherwise it runs the Cocos2dFunction constant with that name, or falls back to Proxyer
 * handlers, and finally fires the "after_" hook.
 */
package sdk.oldproxy.call

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.internal.Debugger
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call
import sdk.oldproxy.Cocos2dFunction

class EventCall constructor(eventName:String,json:String): Call() {

    private val eventName = eventName
    private val json = json

    override fun execute() {
        Debugger.info(String.format("sendEventMaster is %s and %s",eventName,json))
        var jsonObject = JSONObject()
        // The payload goes in as the raw string, not parsed JSON.
        jsonObject["eventName"] = eventName
        jsonObject["eventData"] = json
        // a non-empty reply from the controller or the before_ hook cancels the event
        if(!Proxyer.instance.eventHandler("controllEvent",jsonObject.toString()).isNullOrEmpty()) return

        if(!Proxyer.instance.eventHandler("before_"+eventName,json).isNullOrEmpty()) return

        try {
            // valueOf throws IllegalArgumentException for names without a constant. An
            // IllegalArgumentException thrown inside exec is also caught below and sent to the
            // fallback.
            Cocos2dFunction.valueOf(eventName).exec(json)
        }catch (eventException:IllegalArgumentException){
            // events without a Cocos2dFunction entry go to the proxy handlers
            if(json.isEmpty()){
                Proxyer.instance.eventHandler(eventName)
            }else{
                try {
                    // If parsing fails, the raw string is passed instead.
                    var objectEvent:JSONObject = JSON.parseObject(json)
                    var params = Params()
                    params.setParams(objectEvent)
                    Proxyer.instance.eventHandler(eventName,params)
                }catch (jsonException:Exception){
                    jsonException.printStackTrace()
                    Proxyer.instance.eventHandler(eventName,json)
                }
            }
        }
        // This runs on both paths. It is skipped only by an early return above or by an exception
        // from exec other than IllegalArgumentException. For example, the event "login" triggers
        // "after_login".
        Proxyer.instance.eventHandler("after_"+eventName,json)

    }
}
