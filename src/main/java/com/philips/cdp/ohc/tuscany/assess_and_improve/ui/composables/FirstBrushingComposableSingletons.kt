package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.material3.h6_2
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q
import androidx.compose.runtime.q5_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.d_2
import androidx.compose.ui.k_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.b0_2
import androidx.compose.ui.semantics.u_2
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import com.philips.ohc.sonicpro.R
import image.loadResourceImageWithPlaceholder
import m1.l_2
import p2.h_2
import app.theme.DlsTheme

/**
 * Holds one composable lambda, content, which is built once when the object is initialised. It
 * places an image and a text in a column, with a title over them in the surrounding box.
 */
object FirstBrushingComposableSingletons {
    /**
     * The key -347172098 given to l_2.c is the same one passed to c0_2.q inside the lambda. The
     * lambda takes the composer and the change flags.
     */
    val content: (q, Int) -> Unit = l_2.c(
        -347172098,
        false
    ) { composer: q, changed: Int ->
        if (composer.p((changed and 3) != 2, changed and 1)) {
            if (c0_2.m()) {
                c0_2.q(
                    -347172098,
                    changed,
                    -1,
                    "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$FirstBrushingComposableKt.lambda$-347172098.<anonymous> (FirstBrushingComposable.kt:44)"
                )
            }
            val modifier = k_2.a
            val boxModifier = w1_2.q(
                modifier,
                f2.e_2.a(R.dimen.reg_dimen_15dp, composer, 6),
                f2.e_2.a(R.dimen.reg_dimen_12dp, composer, 6),
                f2.e_2.a(R.dimen.reg_dimen_15dp, composer, 6),
                f2.e_2.a(R.dimen.reg_dimen_24dp, composer, 6)
            )
            val alignment = d_2.a

            // Outer box node
            val boxMeasurePolicy = o_2.i(alignment.n(), false)
            val boxKeyHash = n_2.b(composer, 0).hashCode()
            val boxLocals = composer.r()
            val boxMaterialized = ComposedModifierKt.f(composer, boxModifier)
            val nodeCompanion = ComposeUiNode.g
            val boxFactory = nodeCompanion.b()
            if (composer.k() == null) {
                n_2.d()
            }
            composer.H()
            // composer.i receives the factory only when composer.f() is true. Otherwise
            // composer.s() is called and the factory goes unused. The column node below repeats
            // this same sequence.
            if (composer.f()) {
                composer.i(boxFactory)
            } else {
                composer.s()
            }
            val boxUpdater = q5_2.b(composer)
            q5_2.f(boxUpdater, boxMeasurePolicy, nodeCompanion.f())
            q5_2.f(boxUpdater, boxLocals, nodeCompanion.h())
            q5_2.c(boxUpdater, boxKeyHash, nodeCompanion.c())
            q5_2.d(boxUpdater, nodeCompanion.a())
            q5_2.f(boxUpdater, boxMaterialized, nodeCompanion.g())
            val boxV2Scope = BoxScopeInstance.a

            // Column holding the animation and the instruction text
            val horizontalAlignment = alignment.f()
            val columnMeasurePolicy = a0_2.a(g_2.a.h(), horizontalAlignment, composer, 48)
            val columnKeyHash = n_2.b(composer, 0).hashCode()
            val columnLocals = composer.r()
            val columnMaterialized = ComposedModifierKt.f(composer, modifier)
            val columnFactory = nodeCompanion.b()
            if (composer.k() == null) {
                n_2.d()
            }
            composer.H()
            if (composer.f()) {
                composer.i(columnFactory)
            } else {
                composer.s()
            }
            val columnUpdater = q5_2.b(composer)
            q5_2.f(columnUpdater, columnMeasurePolicy, nodeCompanion.f())
            q5_2.f(columnUpdater, columnLocals, nodeCompanion.h())
            q5_2.c(columnUpdater, columnKeyHash, nodeCompanion.c())
            q5_2.d(columnUpdater, nodeCompanion.a())
            q5_2.f(columnUpdater, columnMaterialized, nodeCompanion.g())
            val columnScope = e0_2.a

            // This factory captures only resource ids. So it is built and handed to composer.t
            // only when composer.B() returns the composerCompanion.a() sentinel, and any other
            // returned value is reused as is.
            var imageFactory = composer.B()
            val composerCompanion = q.a
            if (imageFactory == composerCompanion.a()) {
                // loadResourceImageWithPlaceholder gets both the first_brushing drawable and the
                // raw first_brushing resource for the same view.
                imageFactory = { context: Context ->
                    val view = ImageView(context)
                    loadResourceImageWithPlaceholder(
                        view,
                        context,
                        R.drawable.first_brushing,
                        R.raw.first_brushing
                    )
                    view
                }
                composer.t(imageFactory)
            }
            // The size comes from two dimens: first_brushing_343_56dp through SizeKt.u, then
            // first_brushing_618dp through SizeKt.i.
            AndroidView_androidKt.a(
                imageFactory as (Context) -> ImageView,
                SizeKt.i(
                    SizeKt.u(
                        modifier,
                        f2.e_2.a(R.dimen.first_brushing_343_56dp, composer, 6)
                    ), f2.e_2.a(R.dimen.first_brushing_618dp, composer, 6)
                ), null, composer, 6, 4
            )
            val turnOffText = f2.g_2.a(
                R.string.TURN_OFF_TOOTHBRUSH_SESSION_ENDS, composer, 6
            )
            val textModifier = w1_2.p(
                SizeKt.y(SizeKt.h(modifier, 0f, 1, null), null, false, 3, null),
                f2.e_2.a(R.dimen.first_brushing_11_5dp, composer, 6),
                0f,
                2,
                null
            )
            var textSemantics = composer.B()
            if (textSemantics == composerCompanion.a()) {
                // Both texts in this lambda pass true to semantics.a0_2.a as well as their own
                // literal. The texts in DrawPostFirstBrushingComposable pass only the literal.
                textSemantics = { semantics: b0_2 ->
                    SemanticsPropertiesKt.Z(semantics, "firstBrushingText")
                    androidx.compose.ui.semantics.a0_2.a(semantics, true)
                    Unit
                }
                composer.t(textSemantics)
            }
            val e = u_2.d(textModifier, false, textSemantics as (b0_2) -> Unit, 1, null)
            val dlsTheme = DlsTheme
            val themeStable = DlsTheme.stable
            h6_2.o(
                turnOffText,
                e,
                f2.a_2.a(R.color.black_primary, composer, 6),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                h_2.h(h_2.b.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                dlsTheme.getTypography(
                    composer,
                    themeStable
                ).body,
                composer,
                0,
                0,
                130040
            )
            // Each composer.H() in this lambda has exactly one composer.v(). This first one ends
            // the column, so the title below is built in the outer box and positioned with
            // boxV2Scope and alignment.l().
            composer.v()

            val brushingInProgressText = f2.g_2.a(
                R.string.BRUSHING_IN_PROGRESS, composer, 6
            )
            val cModifier = boxV2Scope.b(
                w1_2.r(
                    SizeKt.y(SizeKt.C(modifier, null, false, 3, null), null, false, 3, null),
                    0f,
                    f2.e_2.a(R.dimen.onboarding_35dp, composer, 6),
                    0f,
                    0f,
                    13,
                    null
                ), alignment.l()
            )
            var titleSemantics = composer.B()
            if (titleSemantics == composerCompanion.a()) {
                titleSemantics = { semantics: b0_2 ->
                    SemanticsPropertiesKt.Z(semantics, "firstBrushingTitle")
                    androidx.compose.ui.semantics.a0_2.a(semantics, true)
                    Unit
                }
                composer.t(titleSemantics)
            }
            h6_2.o(
                brushingInProgressText,
                u_2.d(cModifier, false, titleSemantics as (b0_2) -> Unit, 1, null),
                f2.a_2.a(R.color.black_primary, composer, 6),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                h_2.h(h_2.b.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                dlsTheme.getTypography(
                    composer,
                    themeStable
                ).heading,
                composer,
                0,
                0,
                130040
            )
            // This call matches the composer.H() of the outer box. Dropping or moving either v()
            // call leaves the two H() calls unbalanced.
            composer.v()

            if (c0_2.m()) {
                c0_2.p()
            }
        } else {
            // This branch is reached when composer.p(...) returns false. No node, image or text
            // above is emitted on that pass.
            composer.L()
        }
        Unit
    } as (q, Int) -> Unit
}
