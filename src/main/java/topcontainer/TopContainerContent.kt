package topcontainer

/**
 * What the top container shows. Nothing in the tree names a value yet.
 */
enum class TopContainerContent
