package com.dratetor.router.utils

/**
 * A component the caller needs is not registered in ComponentPool.
 */
class NotFoundComponentException(name: String) : RuntimeException("component not found: $name")
