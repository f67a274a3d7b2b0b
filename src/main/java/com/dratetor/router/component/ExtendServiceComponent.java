package com.dratetor.router.component;

/**
 * A service component that is an extension plugin (splash, code push, React Native, permissions,
 * ...): it gets every hook of ServiceComponent and is never taken for the channel.
 */
public abstract class ExtendServiceComponent extends ServiceComponent {
}
