/*
 * Reads one system property by running getprop as a process, keeping only its first output line
 * and logging the key with the result.
 */
package com.dratetor.router.utils

import com.dratetor.router.internal.Debugger

object SystemPropUtils {
  /**
   * 通过 getprop 读取系统属性，失败时返回空字符串
   */
  fun getProp(key: String): String {
    var prop = ""
    try {
      Runtime.getRuntime().exec("getprop $key").apply {
        inputStream.bufferedReader().use { it.readLine() }?.let {
          prop = it
        }
        destroy()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    Debugger.info("$key = $prop")
    return prop
  }
}
