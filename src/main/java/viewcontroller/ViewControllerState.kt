package viewcontroller

/**
 * Marks the state a screen's controller keeps (saved and restored as a Parcelable).
 */
interface ViewControllerState
