package com.dratetor.router.extra.gen.component

/**
 * ForceUpdateModule is built by React Native, after start-up, and fills appTool and spTool itself
 * through inject(this), so no instance is wired here.
 */
@Synchronized
fun initAutowiredForceUpdateModule() {
}
