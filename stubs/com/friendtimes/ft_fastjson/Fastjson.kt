// Stands in for the bundled fastjson copy under com.friendtimes.ft_fastjson: the served com.alibaba:fastjson JSON under the imported name.
package com.friendtimes.ft_fastjson

typealias JSON = com.alibaba.fastjson.JSON
