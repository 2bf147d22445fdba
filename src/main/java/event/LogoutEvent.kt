package event

/** Posted on the EventBus after the user has signed out. */
class LogoutEvent
