package parentauth

/**
 * EventBus event posted once the parent (adult) verification passes; views that hide answers from
 * a minor in parent mode re-render on it.
 */
class ParentAuthEvent
