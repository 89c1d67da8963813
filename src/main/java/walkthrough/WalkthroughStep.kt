package walkthrough

/**
 * A page of the walkthrough. Nothing in the tree names a page yet.
 */
enum class WalkthroughStep
