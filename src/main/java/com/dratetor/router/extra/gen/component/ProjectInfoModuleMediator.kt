package com.dratetor.router.extra.gen.component

/**
 * ProjectInfoModule is a React Native module: React Native builds it with each react context, so
 * there is no instance to fill here. Its constructor calls inject(this), which fills
 * collectionProtocol and stringToolProtocol from the components registered under their types.
 */
@Synchronized
fun initAutowiredProjectInfoModule() {
}
