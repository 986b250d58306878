package androidx.databinding;

/**
 * The app's root binding mapper, which DataBindingUtil looks up by this name: it hands every
 * layout to the app module's mapper and, through it, to the mappers of the libraries it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.philips.cdp.ohc.tuscany.DataBinderMapperImpl());
    }
}
