package icons

/**
 * The sets of icons a component can draw.
 */
object IconSet {

    /**
     * The icons on a toggle switch's handle: Default shows a check mark when on and none when off.
     */
    enum class Toggle {
        Default,
    }
}
