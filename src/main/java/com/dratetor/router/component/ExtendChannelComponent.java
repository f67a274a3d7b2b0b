package com.dratetor.router.component;

/**
 * A channel component provided as an extension plugin (e.g. a third-party channel SDK).
 */
public abstract class ExtendChannelComponent extends ChannelServiceComponent {
}
