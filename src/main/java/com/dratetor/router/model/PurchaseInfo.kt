package com.dratetor.router.model

/**
 * The outcome of a channel payment as reported to ComponentBasicEventListener (the channels here
 * report no details).
 */
class PurchaseInfo
