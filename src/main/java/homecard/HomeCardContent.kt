package homecard

/**
 * Texts and image urls of a content card on the home screen, as taken from its content model. A
 * null text or image hides its view in the optional places of the card.
 */
class HomeCardContent {
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var heading: String? = null
    var caption: String? = null
    var footnote: String? = null
    var linkText: String? = null
    var imageUrl: String? = null
    var iconUrl: String? = null
    var analyticsId: String? = null
    var action: String? = null

    var twiceADayTitle: String? = null
    var twiceADayDesc: String? = null
    var twiceADayEverydayDesc: String? = null
    var iWashMyFaceDesc: String? = null
    var positiveFeelingDesc: String? = null
    var rememberNoteDesc: String? = null
    var everydayStickersDesc: String? = null
    var recognitionText: String? = null
    var doneReadingButton: String? = null
    var twiceADayGif: String? = null
    var iWashMyFaceImg: String? = null
}
