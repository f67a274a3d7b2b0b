package com.dratetor.router.model

object Common {
    /** Key under which each component stores its Params (settings, then the game's init params). */
    const val COMPONENT_PARAMS = "component_params"
}
