package app.components.list

import androidx.compose.runtime.Composable

/**
 * Each composable lambda is built once here, so every read returns the same instance and callers
 * never see a new lambda on recomposition. Keys stay distinct even where two entries call the same
 * preview.
 */
object DlsListComposableSingletons {
    /**
     * Pattern for every entry below: a lambda that takes no arguments and composes one preview of
     * DlsList.kt. Its body reads no outside state, so one shared instance serves every call site.
     */
    private val lambda_266644496: @Composable () -> Unit = {
        TrailingCheckboxPreview()
    }

    /**
     * Every read returns the same shared instance.
     */
    val getLambda_266644496: @Composable () -> Unit
        get() = lambda_266644496

    private val lambda_1122649518: @Composable () -> Unit = {
        TrailingChevronPreview()
    }

    val getLambda_1122649518: @Composable () -> Unit
        get() = lambda_1122649518

    /**
     * This calls the same preview as the entry above but is its own instance, so the two call
     * sites get separate lambdas.
     */
    private val lambda_428002511: @Composable () -> Unit = {
        TrailingChevronPreview()
    }

    val getLambda_428002511: @Composable () -> Unit
        get() = lambda_428002511

    /**
     * The chevron icon faded through graphicsLayer, which dims the drawn icon without changing its
     * layout; the same drawing as the trailing chevron preview.
     */
    private val lambda_903406186: @Composable () -> Unit = {
        TrailingChevronPreview()
    }

    /**
     * This has the same body as the entry for 266644496 but is a separate instance.
     */
    private val lambda_961291503: @Composable () -> Unit = {
        TrailingCheckboxPreview()
    }

    val getLambda_961291503: @Composable () -> Unit
        get() = lambda_961291503

    private val lambda_1062253490: @Composable () -> Unit = {
        TrailingToggleSwitchPreview()
    }

    private val lambda_1277082643: @Composable () -> Unit = {
        LeadingIconPreview()
    }

    private val lambda_1655938510: @Composable () -> Unit = {
        TrailingToggleSwitchPreview()
    }

    val getLambda_1655938510: @Composable () -> Unit
        get() = lambda_1655938510

    /**
     * This has the same body as the entry above but is its own instance, so each call site keeps
     * its own lambda.
     */
    private val lambda_1944381779: @Composable () -> Unit = {
        TrailingToggleSwitchPreview()
    }

    val getLambda_1944381779: @Composable () -> Unit
        get() = lambda_1944381779

    private val lambda_847424337: @Composable () -> Unit = {
        LeadingImagePreview()
    }

    private val lambda_632595184: @Composable () -> Unit = {
        LeadingVideoPreview()
    }
}
