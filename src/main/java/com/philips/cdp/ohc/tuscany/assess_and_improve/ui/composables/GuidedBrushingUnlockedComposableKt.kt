package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.animation.e_2
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.material3.h6_2
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.i3_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q
import androidx.compose.runtime.q5_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.d_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.k_2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.b0_2
import androidx.compose.ui.semantics.u_2
import button.DlsContentButton
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import vellerio.DlsIcon
import m1.l_2
import p2.h_2
import app.theme.DlsTheme
import tokens.SizeTokenValues

/**
 * Shows a tick icon, three texts and a button inside DrawContentWithAnimation. homeNavigation is
 * the only caller input, and only the button's click lambda uses it, by calling navigateHome().
 */
fun DrawPostFirstBrushingComposable(homeNavigation: HomeNavigation, composer: q, changed: Int) {
    val dirty: Int
    val restartComposer = composer.h(-1827110917)
    // When (changed and 6) is 0, dirty gets 4 or 2 depending on restartComposer.E(homeNavigation).
    // For example, changed = 0 gives dirty = 4 if E is true and dirty = 2 if not. In every other
    // case, changed is taken unchanged.
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.E(homeNavigation)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // (dirty and 3) != 2 is false for dirty = 2 and true for dirty = 4, since 4 and 3 is 0. So
    // with changed = 0, the first argument follows restartComposer.E(homeNavigation).
    if (restartComposer.p((dirty and 3) != 2, dirty and 1)) {
        if (c0_2.m()) {
            c0_2.q(
                -1827110917,
                dirty,
                -1,
                "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawPostFirstBrushingComposable (GuidedBrushingUnlockedComposable.kt:34)"
            )
        }

        // The content lambda gets key 972195540, the same key passed to c0_2.q inside it. It is
        // handed to DrawContentWithAnimation together with restartComposer.
        DrawContentWithAnimation(
            l_2.e(
                972195540,
                true,
                { animationScope: e_2,
                  contentComposer: q,
                  contentChanged: Int ->

                    if (c0_2.m()) {
                        c0_2.q(
                            972195540,
                            contentChanged,
                            -1,
                            "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.DrawPostFirstBrushingComposable.<anonymous> (GuidedBrushingUnlockedComposable.kt:36)"
                        )
                    }
                    val bModifier = k_2.a
                    val colors = h0_2.b
                    val responseHandler2 = w1_2.r(
                        BackgroundKt.b(
                            bModifier,
                            colors.g(),
                            null,
                            2,
                            null
                        ),
                        f2.e_2.a(R.dimen.reg_dimen_24dp, contentComposer, 6),
                        0f,
                        f2.e_2.a(R.dimen.reg_dimen_24dp, contentComposer, 6),
                        f2.e_2.a(R.dimen.reg_dimen_24dp, contentComposer, 6),
                        2,
                        null
                    )
                    val alignment = d_2.a

                    // Outer box node
                    val boxMeasurePolicy = o_2.i(alignment.n(), false)
                    val boxKeyHash = n_2.b(contentComposer, 0).hashCode()
                    val boxLocals = contentComposer.r()
                    val boxMaterialized = ComposedModifierKt.f(contentComposer, responseHandler2)
                    val nodeCompanion = ComposeUiNode.g
                    val boxFactory = nodeCompanion.b()
                    if (contentComposer.k() == null) {
                        n_2.d()
                    }
                    contentComposer.H()
                    if (contentComposer.f()) {
                        contentComposer.i(boxFactory)
                    } else {
                        contentComposer.s()
                    }
                    val boxUpdater = q5_2.b(contentComposer)
                    q5_2.f(boxUpdater, boxMeasurePolicy, nodeCompanion.f())
                    q5_2.f(boxUpdater, boxLocals, nodeCompanion.h())
                    q5_2.c(boxUpdater, boxKeyHash, nodeCompanion.c())
                    q5_2.d(boxUpdater, nodeCompanion.a())
                    q5_2.f(boxUpdater, boxMaterialized, nodeCompanion.g())
                    val boxV2Scope = BoxScopeInstance.a

                    // Column with the tick icon and the texts
                    val boxModifier = SizeKt.d(bModifier, 0f, 1, null)
                    val columnMeasurePolicy = a0_2.a(g_2.a.h(), alignment.j(), contentComposer, 0)
                    val columnKeyHash = n_2.b(contentComposer, 0).hashCode()
                    val columnLocals = contentComposer.r()
                    val columnMaterialized = ComposedModifierKt.f(contentComposer, boxModifier)
                    val columnFactory = nodeCompanion.b()
                    if (contentComposer.k() == null) {
                        n_2.d()
                    }
                    contentComposer.H()
                    if (contentComposer.f()) {
                        contentComposer.i(columnFactory)
                    } else {
                        contentComposer.s()
                    }
                    val columnUpdater = q5_2.b(contentComposer)
                    q5_2.f(columnUpdater, columnMeasurePolicy, nodeCompanion.f())
                    q5_2.f(columnUpdater, columnLocals, nodeCompanion.h())
                    q5_2.c(columnUpdater, columnKeyHash, nodeCompanion.c())
                    q5_2.d(columnUpdater, nodeCompanion.a())
                    q5_2.f(columnUpdater, columnMaterialized, nodeCompanion.g())
                    val columnScope = e0_2.a

                    // The tick is centred with alignment.f() through columnScope.c.
                    // first_brushing_109_19dp fills the same w1_2.r argument slot that each text
                    // below fills with its own dimen.
                    DlsIcon(
                        SizeTokenValues.Standard,
                        R.drawable.first_brushing_tick,
                        colors.f(),
                        columnScope.c(
                            w1_2.r(
                                bModifier,
                                0f,
                                f2.e_2.a(R.dimen.first_brushing_109_19dp, contentComposer, 6),
                                0f,
                                0f,
                                13,
                                null
                            ),
                            alignment.f()
                        ),
                        contentComposer,
                        SizeTokenValues.Standard.stable or 432,
                        0
                    )
                    val unlockedText = f2.g_2.a(
                        R.string.CONGRATULATIONS, contentComposer, 6
                    )
                    val responseHandler4 = w1_2.r(
                        SizeKt.y(SizeKt.h(bModifier, 0f, 1, null), null, false, 3, null),
                        0f,
                        f2.e_2.a(R.dimen.dart_teaser_39dp, contentComposer, 6),
                        0f,
                        0f,
                        13,
                        null
                    )
                    // The three semantics lambdas capture only string literals. Each is built and
                    // passed to contentComposer.t only when contentComposer.B() returns the
                    // composerCompanion.a() sentinel, and is reused after that.
                    var value = contentComposer.B()
                    val composerCompanion = q.a
                    if (value == composerCompanion.a()) {
                        value = { semantics: b0_2 ->
                            SemanticsPropertiesKt.Z(semantics, "firstBrushingCompleteTitle")
                            Unit
                        }
                        contentComposer.t(value)
                    }
                    val e = u_2.d(responseHandler4, false, value as (b0_2) -> Unit, 1, null)
                    val dlsTheme = DlsTheme
                    val themeStable = DlsTheme.stable
                    // The text colours differ: the title and subtitle use black_primary, while the
                    // closing message uses black_secondary. Typography runs heading, subheading,
                    // then paragraph.
                    h6_2.o(
                        unlockedText,
                        e,
                        f2.a_2.a(R.color.black_primary, contentComposer, 6),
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
                            contentComposer,
                            themeStable
                        ).heading,
                        contentComposer,
                        0,
                        0,
                        130040
                    )

                    val guidedBrushingUnlockedText = f2.g_2.a(
                        R.string.GUIDED_BRUSHING_UNLOCKED,
                        contentComposer,
                        6
                    )
                    val modifier2 = w1_2.r(
                        SizeKt.y(SizeKt.h(bModifier, 0f, 1, null), null, false, 3, null),
                        0f,
                        f2.e_2.a(R.dimen.reg_dimen_24dp, contentComposer, 6),
                        0f,
                        0f,
                        13,
                        null
                    )
                    var value2 = contentComposer.B()
                    if (value2 == composerCompanion.a()) {
                        value2 = { semantics: b0_2 ->
                            SemanticsPropertiesKt.Z(
                                semantics, "firstBrushingCompleteSubTitle"
                            )
                            Unit
                        }
                        contentComposer.t(value2)
                    }
                    h6_2.o(
                        guidedBrushingUnlockedText,
                        u_2.d(modifier2, false, value2 as (b0_2) -> Unit, 1, null),
                        f2.a_2.a(R.color.black_primary, contentComposer, 6),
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
                            contentComposer,
                            themeStable
                        ).subheading,
                        contentComposer,
                        0,
                        0,
                        130040
                    )

                    val goodOralHabitsText = f2.g_2.a(
                        R.string.BRUSHING_APP_GOOD_ORAL_HABITS, contentComposer, 6
                    )
                    val modifier3 = w1_2.r(
                        SizeKt.y(SizeKt.h(bModifier, 0f, 1, null), null, false, 3, null),
                        0f,
                        f2.e_2.a(R.dimen.reg_dimen_24dp, contentComposer, 6),
                        0f,
                        0f,
                        13,
                        null
                    )
                    var value3 = contentComposer.B()
                    if (value3 == composerCompanion.a()) {
                        value3 = { semantics: b0_2 ->
                            SemanticsPropertiesKt.Z(
                                semantics, "firstBrushingCompleteMessage"
                            )
                            Unit
                        }
                        contentComposer.t(value3)
                    }
                    h6_2.o(
                        goodOralHabitsText,
                        u_2.d(modifier3, false, value3 as (b0_2) -> Unit, 1, null),
                        f2.a_2.a(R.color.black_secondary, contentComposer, 6),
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
                            contentComposer,
                            themeStable
                        ).paragraph,
                        contentComposer,
                        0,
                        0,
                        130040
                    )
                    // Ends the column. The button after this is built in the outer box and placed
                    // there with boxV2Scope.b and alignment.a(), so it is not stacked under the
                    // texts.
                    contentComposer.v()

                    // Unlike the semantics lambdas, the click lambda captures homeNavigation. So
                    // it is also rebuilt when contentComposer.E(homeNavigation) is true; otherwise
                    // a lambda holding an earlier homeNavigation could be reused.
                    val changedNavigation = contentComposer.E(homeNavigation)
                    var value4 = contentComposer.B()
                    if (changedNavigation || value4 == composerCompanion.a()) {
                        value4 = {
                            homeNavigation.navigateHome()
                            Unit
                        }
                        contentComposer.t(value4)
                    }
                    // The button is sized to first_brushing_295dp through SizeKt.u. Its content
                    // comes from GuidedBrushingUnlockedComposableSingletons.buttonContent.
                    DlsContentButton(
                        value4 as () -> Unit,
                        boxV2Scope.b(
                            SizeKt.u(
                                bModifier,
                                f2.e_2.a(R.dimen.first_brushing_295dp, contentComposer, 6)
                            ),
                            alignment.a()
                        ),
                        DlsButtonVariant.Primary,
                        null,
                        false,
                        false,
                        false,
                        null,
                        null,
                        GuidedBrushingUnlockedComposableSingletons.buttonContent,
                        contentComposer,
                        805306752,
                        504
                    )
                    // This call matches the contentComposer.H() of the outer box. The column's H()
                    // was matched by the earlier v() call.
                    contentComposer.v()

                    if (c0_2.m()) {
                        c0_2.p()
                    }
                    Unit
                },
                restartComposer,
                54
            ) as (e_2, q, Int) -> Unit,
            restartComposer,
            6
        )

        if (c0_2.m()) {
            c0_2.p()
        }
    } else {
        // This branch is reached when restartComposer.p(...) returns false.
        // DrawContentWithAnimation is not called on that pass.
        restartComposer.L()
    }
    // This runs after both branches above. When restartComposer.l() returns null, no re-run lambda
    // is registered.
    val endRestartGroup = restartComposer.l()
    // The re-run passes the same homeNavigation and i3_2.a(changed or 1). For changed = 0, the
    // value handed to i3_2.a is 1.
    if (endRestartGroup != null) {
        // Recompose this function with the original change flags
        endRestartGroup.a { recomposeComposer: q, _: Int ->
            DrawPostFirstBrushingComposable(homeNavigation, recomposeComposer, i3_2.a(changed or 1))
        }
    }
}
