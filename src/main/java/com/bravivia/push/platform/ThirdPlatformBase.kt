package com.bravivia.push.platform

/**
 * A third-party push platform the app registers with Push.registerPlatform. The latest one
 * registered is the current platform.
 */
abstract class ThirdPlatformBase
