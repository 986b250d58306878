package app.mec.features

/**
 * The key benefit areas of a product, each with its features.
 */
data class KeyBenefitAreaList(val areas: List<KeyBenefitArea> = emptyList()) {

    data class KeyBenefitArea(
        val name: String? = null,
        val features: List<FeatureItem> = emptyList(),
    )
}
