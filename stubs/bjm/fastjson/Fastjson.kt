// Stands in for the bundled fastjson copy under bjm.fastjson: the served com.alibaba:fastjson API under the imported names.
package bjm.fastjson

typealias JSON = com.alibaba.fastjson.JSON
typealias JSONObject = com.alibaba.fastjson.JSONObject
typealias JSONArray = com.alibaba.fastjson.JSONArray
