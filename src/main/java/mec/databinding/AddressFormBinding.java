/*
 * Connects an address entry form to five inputs: a per-field configuration source, a view model,
 * an Address, a form state that supplies the field keys, and a show-region flag. Each setter
 * stores its value, marks a dirty bit and requests a rebind. executeBindings later takes a
 * snapshot of the bits, clears them, looks up each field's state by key and pushes hints, label
 * text, mandatory stars, visibility, input types and option lists onto the views. Address values
 * are copied into the edit texts. Text watchers attached on a full refresh write typed text back
 * into whichever Address is current.
 */
package mec.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.ecs.microService.model.common.Address;
import com.philips.platform.ecs.microService.model.common.Country;
import com.philips.platform.ecs.microService.model.common.Region;
import com.philips.platform.ecs.microService.model.config.ConfigField;
import com.philips.platform.ecs.microService.model.config.Salutation;
import com.philips.platform.mec.screens.address.MECInputValidationLayout;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.ValidationEditText;

import analytics.tracking.AddressFormState;
import app.checkout.AddressConfigHelper;
import app.checkout.AddressFormHelper;
import app.checkout.BindingAdapters;
import app.checkout.FieldConfigState;
import compat.DrawableLoader;
import mec.resources.BindingIds;
import mec.resources.DrawableResources;
import mec.resources.ResourceIds;
import mec.resources.StringResources;

import java.util.List;

/**
 * Views are located once, in the constructor, and held in final fields here or in inherited ones.
 * Every later view update happens inside executeBindings and is selected by the bits in
 * dirtyFlags, so a maintainer adding a bound value must give it a mask that covers the inputs it
 * depends on.
 */
public class AddressFormBinding
  extends FormDataBinding
{

  /**
   * The layout has no included sub-layouts, so null is passed to mapBindings for that argument.
   */
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  /**
   * Maps views that are found by resource id rather than by binding tag to their slot in the
   * bindings array.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // The shipping-address label goes into slot 46, the last of the 47 slots, and is passed as the
    // final superclass constructor argument.
    viewsWithIds.put(ResourceIds.tv_shipping_address, 46);
  }

  /**
   * mapBindings walks the view tree once and returns an array of 47 views indexed by binding slot,
   * which the private constructor then unpacks.
   */
  public AddressFormBinding(DataBindingComponent component, View view) {
    this(component, view, ViewDataBinding
            .mapBindings(component, view, 47, includes, viewsWithIds));
  }

  /**
   * Each slot is cast to the widget type in the order the superclass constructor expects. If the
   * layout's slot numbering changes without this list changing, a cast fails with
   * ClassCastException or a field silently points at the wrong view. Slot 0 is the root
   * ScrollView, and the LinearLayout row containers are kept only in this class.
   */
  private AddressFormBinding(DataBindingComponent component, View view, Object[] bindings) {
    super(component, view, 0,
        (ValidationEditText) bindings[24], (ValidationEditText) bindings[28], (ValidationEditText) bindings[44],
            (ValidationEditText) bindings[8], (ValidationEditText) bindings[20], (ValidationEditText) bindings[12],
                (ValidationEditText) bindings[16], (ValidationEditText) bindings[36], (ValidationEditText) bindings[4],
                        (ValidationEditText) bindings[40], (ValidationEditText) bindings[32], (Label) bindings[22], (Label) bindings[26],
                                (Label) bindings[45], (Label) bindings[42], (Label) bindings[6], (Label) bindings[18], (Label) bindings[14], (Label) bindings[34],
                                        (Label) bindings[30], (Label) bindings[10], (Label) bindings[38], (MECInputValidationLayout) bindings[23],
                                                (MECInputValidationLayout) bindings[27], (MECInputValidationLayout) bindings[43], (MECInputValidationLayout) bindings[7],
                                                        (MECInputValidationLayout) bindings[19], (MECInputValidationLayout) bindings[11], (MECInputValidationLayout) bindings[15],
                                                                (MECInputValidationLayout) bindings[35], (MECInputValidationLayout) bindings[3], (MECInputValidationLayout) bindings[39],
                                                                        (MECInputValidationLayout) bindings[31], (Label) bindings[2], (Label) bindings[46]);
    // Tags placed in the layout for binding lookup are cleared once the views are mapped.
    this.line1EditText.setTag(null);
    this.line2EditText.setTag(null);
    this.countryEditText.setTag(null);
    this.firstNameEditText.setTag(null);
    this.houseNumberEditText.setTag(null);
    this.lastNameEditText.setTag(null);
    this.phoneEditText.setTag(null);
    this.postalCodeEditText.setTag(null);
    this.titleEditText.setTag(null);
    this.regionEditText.setTag(null);
    this.townEditText.setTag(null);
    this.line1Label.setTag(null);
    this.line2Label.setTag(null);
    this.countryChangeErrorLabel.setTag(null);
    this.countryLabel.setTag(null);
    this.firstNameLabel.setTag(null);
    this.houseNumberLabel.setTag(null);
    this.phoneLabel.setTag(null);
    this.postalCodeLabel.setTag(null);
    this.townLabel.setTag(null);
    this.lastNameLabel.setTag(null);
    this.regionLabel.setTag(null);
    this.line1InputLayout.setTag("mec_address_error");
    this.line2InputLayout.setTag("mec_address_error");
    this.countryInputLayout.setTag(null);
    this.firstNameInputLayout.setTag(null);
    this.houseNumberInputLayout.setTag("mec_house_number_error");
    this.lastNameInputLayout.setTag(null);
    this.phoneInputLayout.setTag(null);
    this.postalCodeInputLayout.setTag("mec_postal_code_error");
    this.titleInputLayout.setTag(null);
    this.regionInputLayout.setTag(null);
    this.townInputLayout.setTag("mec_town_error");
    // The root view and the row containers are not handed to the superclass, so this class assigns
    // and untags them itself.
    this.scrollView = ((ScrollView) bindings[0]);
    this.scrollView.setTag(null);
    this.layoutLine1 = ((LinearLayout) bindings[1]);
    this.layoutLine1.setTag(null);
    this.layoutLine2 = ((LinearLayout) bindings[13]);
    this.layoutLine2.setTag(null);
    this.layoutFirstName = ((LinearLayout) bindings[17]);
    this.layoutFirstName.setTag(null);
    this.layoutHouseNumber = ((LinearLayout) bindings[21]);
    this.layoutHouseNumber.setTag(null);
    this.layoutLastName = ((LinearLayout) bindings[25]);
    this.layoutLastName.setTag(null);
    this.layoutPhone = ((LinearLayout) bindings[29]);
    this.layoutPhone.setTag(null);
    this.layoutPostalCode = ((LinearLayout) bindings[33]);
    this.layoutPostalCode.setTag(null);
    this.layoutTitle = ((LinearLayout) bindings[37]);
    this.layoutTitle.setTag(null);
    this.layoutTown = ((LinearLayout) bindings[41]);
    this.layoutTown.setTag(null);
    this.layoutRegion = ((LinearLayout) bindings[5]);
    this.layoutRegion.setTag(null);
    this.layoutCountry = ((LinearLayout) bindings[9]);
    this.layoutCountry.setTag(null);
    this.titleLabel.setTag(null);
    // setRootTag ties the root view to this binding. invalidateAll then sets the full-refresh bit,
    // so the first pass binds every view and attaches the text watchers.
    setRootTag(view);
    invalidateAll();
  }

  /**
   * Bit 0x2 belongs to the configuration source. It is part of the masks 0x37 and 0x32, so a
   * change reruns the country and per-field config lookups and reapplies labels, hints, stars,
   * visibility and input types.
   */
  @Override
  public void setConfigHelper(AddressConfigHelper configHelper) {
    // The field is written before the flag is set and before requestRebind, so the pass that
    // follows sees the new value. The lock guards only the flag word, which executeBindings reads
    // and clears under the same lock.
    this.configHelper = configHelper;
    synchronized (this) {
      this.dirtyFlags |= 2L;
    }
    notifyPropertyChanged(BindingIds.configHelper);
    super.requestRebind();
  }

  /**
   * Bit 0x4 belongs to the view model and appears only in mask 0x37. Changing it recomputes
   * country editability, the country enabled state and the visibility of the country change error,
   * but no field labels or hints.
   */
  @Override
  public void setViewModel(AddressFormHelper viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 4L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  public void setAddress(Address addresss) {
    this.address = addresss;
    synchronized (this) {
      this.dirtyFlags |= 8L;
    }
    notifyPropertyChanged(BindingIds.address);
    super.requestRebind();
  }

  @Override
  public void setAddressFormState(AddressFormState addressFormState) {
    this.addressFormState = addressFormState;
    synchronized (this) {
      this.dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BindingIds.addressFormState);
    super.requestRebind();
  }

  @Override
  public void setShowRegion(Boolean showRegion) {
    this.showRegion = showRegion;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(BindingIds.showRegion);
    super.requestRebind();
  }

  /**
   * Runs one binding pass. It computes every value whose inputs are dirty, records which branch
   * each expression took in high bits of a local copy of the flags, and then writes to the views
   * only in the blocks whose masks match.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are read and reset together under the lock. A setter that runs after this point
    // sets a fresh bit and requests another pass, so its change is picked up then rather than
    // lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // The fields are copied into locals so the whole pass works on one consistent set of inputs
    // even if a setter replaces a field midway.
    Boolean showRegion = this.showRegion;
    AddressConfigHelper configHelper = this.configHelper;
    AddressFormHelper vm = this.viewModel;
    Address address = this.address;
    AddressFormState formState = this.addressFormState;
    // Mask 0x37 covers the region flag (0x1), configuration source (0x2), view model (0x4), form
    // state (0x10) and full refresh (0x20). It leaves out the address bit (0x8), so an
    // address-only change skips this whole computation block.
    long variablesDirty = dirtyFlags & 0x37L;
    // This is the value used for the country enabled state whenever the country is not editable.
    boolean countryEnabledDefault = false;
    int countryEditableFlag;
    int postalCodeInputType;
    boolean showRegionValue;
    int line2InputType;
    int line2Visibility;
    int townInputType;
    int townVisibility;
    int houseNumberVisibility;
    int titleVisibility;
    int titleInputType;
    int lastNameInputType;
    int regionVisibility;
    int regionInputType;
    String phoneHint;
    Drawable phoneIcon;
    Drawable line1Icon;
    String townDisplayName;
    Drawable line2Icon;
    String houseNumberDisplayName;
    Drawable townIcon;
    Drawable houseNumberIcon;
    String titleDisplayName;
    String lastNameDisplayName;
    Drawable titleIcon;
    Drawable lastNameIcon;
    String regionDisplayName;
    int phoneInputType;
    String countryDisplayName;
    int phoneVisibility;
    int line1Visibility;
    String townHint;
    String houseNumberHint;
    List<Salutation> salutations;
    String countryChangeError;
    int lastNameVisibility;
    int countryVisibility;
    Drawable firstNameIcon;
    String line1Hint;
    String titleHint;
    String lastNameHint;
    Drawable countryIcon;
    int firstNameVisibility;
    String firstNameHint;
    Drawable regionIcon;
    int countryInputType;
    String line2Hint;
    String line2DisplayName;
    int firstNameInputType;
    int postalCodeVisibility;
    String postalCodeHint;
    String postalCodeDisplayName;
    Drawable postalCodeIcon;
    String phoneDisplayName;
    int line1InputType;
    String firstNameDisplayName;
    int houseNumberInputType;
    List<Country> supportedCountries;
    List<Region> regions;
    int showRegionFlag;
    String regionHint;
    String line1DisplayName;
    ConfigField line1Config;
    ConfigField line2Config;
    ConfigField countryConfig;
    ConfigField firstNameConfig;
    ConfigField houseNumberConfig;
    ConfigField lastNameConfig;
    ConfigField phoneConfig;
    ConfigField postalCodeConfig;
    ConfigField titleConfig;
    ConfigField regionConfig;
    ConfigField townConfig;
    // Computes everything except the address text. When only the address changed, the outer else
    // branch fills in defaults that no apply block will read.
    if (variablesDirty != 0L) {
      // safeUnbox turns a null Boolean into false, so an unset region flag behaves like false.
      showRegionValue = ViewDataBinding.safeUnbox(showRegion);
      // A null form state yields a null country key, which is still passed to getFieldState.
      String countryKey = formState != null ? formState.getCountryKey() : null;
      if (showRegionValue) {
        showRegionFlag = 1;
      } else {
        showRegionFlag = 0;
      }
      if (variablesDirty != 0L) {
        // Every branch bit ORed into the local flags in this method is 64 or higher. It therefore
        // never changes the result of the low-bit masks (0x37, 0x32, 0x30, 0x28, 0x20) tested
        // later.
        dirtyFlags |= showRegionFlag != 0 ? 2097152L : 1048576L;
      }
      FieldConfigState countryState;
      if (configHelper != null) {
        // The country state is looked up whenever any non-address input changed, not just the
        // configuration source or form state. The editability check below needs countryConfig even
        // when only the view model or region flag changed.
        countryState = configHelper.getFieldState(countryKey);
      } else {
        countryState = null;
      }
      if (countryState != null) {
        countryConfig = countryState.getConfigField();
      } else {
        countryConfig = null;
      }
      long countryConfigDirty = dirtyFlags & 0x32L;
      // The country's option list, label text and star are refreshed only when the configuration
      // source, form state or full-refresh bit is set.
      if (countryConfigDirty != 0L) {
        Boolean countryMandatory;
        if (countryConfig != null) {
          supportedCountries = countryConfig.getSupportedCountries();
          countryMandatory = countryConfig.getMandatory();
          countryDisplayName = countryConfig.getDisplayName();
        } else {
          supportedCountries = null;
          countryMandatory = null;
          countryDisplayName = null;
        }
        // A null mandatory value unboxes to false, so the country label gets no star.
        boolean countryRequired = ViewDataBinding.safeUnbox(countryMandatory);
        if (countryConfigDirty != 0L) {
          dirtyFlags |= countryRequired ? 35184372088832L : 17592186044416L;
        }
        // A required country gets the star drawable, loaded with the label's own context.
        // Otherwise null clears any star.
        countryIcon = countryRequired ? DrawableLoader.getDrawable(this.countryLabel.getContext(), DrawableResources.mec_star) : null;
      } else {
        countryIcon = null;
        supportedCountries = null;
        countryDisplayName = null;
      }
      // With no view model the country counts as not editable. The editable result drives both the
      // enabled state and the error label visibility computed near the end.
      if (vm != null ? vm.isEditable(countryConfig) : false) {
        countryEditableFlag = 1;
      } else {
        countryEditableFlag = 0;
      }
      if ((dirtyFlags & 0x37L) != 0L) {
        if (countryEditableFlag != 0) {
          dirtyFlags |= 0x8000000000000L;
        } else {
          dirtyFlags |= 0x4000000000000L;
        }
      }
      long countryStateDirty = dirtyFlags & 0x32L;
      // A visible state maps to 0 (View.VISIBLE) and a hidden one to 8 (View.GONE). A missing
      // state counts as hidden, with input type 0.
      if (countryStateDirty != 0L) {
        boolean countryVisible;
        if (countryState != null) {
          countryVisible = countryState.isVisible();
          countryInputType = countryState.getInputType();
        } else {
          countryInputType = 0;
          countryVisible = false;
        }
        if (countryStateDirty != 0L) {
          dirtyFlags |= countryVisible ? 562949953421312L : 281474976710656L;
        }
        if (countryVisible) {
          countryVisibility = 0;
        } else {
          countryVisibility = 8;
        }
      } else {
        // These defaults are never applied, because the apply block that reads them uses the same
        // 0x32 mask that failed here.
        countryInputType = 0;
        countryVisibility = 0;
      }
      long fieldsDirty = dirtyFlags & 0x32L;
      // For each of the ten other fields, the flow is: read its key from the form state, look up
      // its state in the configuration source, then take visibility, input type and config from
      // that state.
      if (fieldsDirty != 0L) {
        String line1Key;
        String firstNameKey;
        String houseNumberKey;
        String titleKey;
        String lastNameKey;
        String regionKey;
        String phoneKey;
        String postalCodeKey;
        String line2Key;
        String townKey;
        // Without a form state every key is null, and the lookups below receive null keys.
        if (formState != null) {
          firstNameKey = formState.getFirstNameKey();
          postalCodeKey = formState.getPostalCodeKey();
          phoneKey = formState.getPhoneKey();
          line1Key = formState.getLine1Key();
          line2Key = formState.getLine2Key();
          townKey = formState.getTownKey();
          houseNumberKey = formState.getHouseNumberKey();
          titleKey = formState.getTitleKey();
          lastNameKey = formState.getLastNameKey();
          regionKey = formState.getRegionKey();
        } else {
          line1Key = null;
          line2Key = null;
          townKey = null;
          firstNameKey = null;
          phoneKey = null;
          houseNumberKey = null;
          titleKey = null;
          lastNameKey = null;
          regionKey = null;
          postalCodeKey = null;
        }
        FieldConfigState firstNameState;
        FieldConfigState postalCodeState;
        FieldConfigState phoneState;
        FieldConfigState line1State;
        FieldConfigState line2State;
        FieldConfigState townState;
        FieldConfigState houseNumberState;
        FieldConfigState titleState;
        FieldConfigState lastNameState;
        FieldConfigState regionState;
        // Without a configuration source every state is null. Each of these fields then ends up
        // hidden, with no hint, no label text, no star and input type 0.
        if (configHelper != null) {
          firstNameState = configHelper.getFieldState(firstNameKey);
          postalCodeState = configHelper.getFieldState(postalCodeKey);
          phoneState = configHelper.getFieldState(phoneKey);
          line1State = configHelper.getFieldState(line1Key);
          line2State = configHelper.getFieldState(line2Key);
          townState = configHelper.getFieldState(townKey);
          houseNumberState = configHelper.getFieldState(houseNumberKey);
          titleState = configHelper.getFieldState(titleKey);
          lastNameState = configHelper.getFieldState(lastNameKey);
          regionState = configHelper.getFieldState(regionKey);
        } else {
          line1State = null;
          line2State = null;
          townState = null;
          firstNameState = null;
          phoneState = null;
          regionState = null;
          houseNumberState = null;
          titleState = null;
          lastNameState = null;
          postalCodeState = null;
        }
        boolean firstNameVisible;
        // Example: if the configuration source returns null for the first-name key, the input type
        // becomes 0, the field counts as hidden (visibility 8) and there is no config to supply a
        // hint or label.
        if (firstNameState != null) {
          firstNameInputType = firstNameState.getInputType();
          firstNameVisible = firstNameState.isVisible();
          firstNameConfig = firstNameState.getConfigField();
        } else {
          firstNameInputType = 0;
          firstNameVisible = false;
          firstNameConfig = null;
        }
        if (fieldsDirty != 0L) {
          dirtyFlags |= firstNameVisible ? 34359738368L : 17179869184L;
        }
        boolean postalCodeVisible;
        if (postalCodeState != null) {
          postalCodeInputType = postalCodeState.getInputType();
          postalCodeVisible = postalCodeState.isVisible();
          postalCodeConfig = postalCodeState.getConfigField();
        } else {
          postalCodeInputType = 0;
          postalCodeVisible = false;
          postalCodeConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= postalCodeVisible ? 36028797018963968L : 18014398509481984L;
        }
        boolean phoneVisible;
        if (phoneState != null) {
          phoneVisible = phoneState.isVisible();
          phoneConfig = phoneState.getConfigField();
          phoneInputType = phoneState.getInputType();
        } else {
          phoneInputType = 0;
          phoneVisible = false;
          phoneConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= phoneVisible ? 8589934592L : 4294967296L;
        }
        boolean line1Visible;
        if (line1State != null) {
          line1Visible = line1State.isVisible();
          line1Config = line1State.getConfigField();
          line1InputType = line1State.getInputType();
        } else {
          line1InputType = 0;
          line1Visible = false;
          line1Config = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= line1Visible ? 8796093022208L : 4398046511104L;
        }
        boolean line2Visible;
        if (line2State != null) {
          line2InputType = line2State.getInputType();
          line2Visible = line2State.isVisible();
          line2Config = line2State.getConfigField();
        } else {
          line2InputType = 0;
          line2Visible = false;
          line2Config = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= line2Visible ? 512L : 256L;
        }
        boolean townVisible;
        if (townState != null) {
          townInputType = townState.getInputType();
          townVisible = townState.isVisible();
          townConfig = townState.getConfigField();
        } else {
          townInputType = 0;
          townVisible = false;
          townConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= townVisible ? 140737488355328L : 70368744177664L;
        }
        boolean houseNumberVisible;
        if (houseNumberState != null) {
          houseNumberVisible = houseNumberState.isVisible();
          houseNumberConfig = houseNumberState.getConfigField();
          houseNumberInputType = houseNumberState.getInputType();
        } else {
          houseNumberInputType = 0;
          houseNumberVisible = false;
          houseNumberConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= houseNumberVisible ? 131072L : 65536L;
        }
        boolean titleVisible;
        if (titleState != null) {
          titleVisible = titleState.isVisible();
          titleInputType = titleState.getInputType();
          titleConfig = titleState.getConfigField();
        } else {
          titleVisible = false;
          titleInputType = 0;
          titleConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= titleVisible ? 9007199254740992L : 4503599627370496L;
        }
        boolean lastNameVisible;
        if (lastNameState != null) {
          lastNameInputType = lastNameState.getInputType();
          lastNameConfig = lastNameState.getConfigField();
          lastNameVisible = lastNameState.isVisible();
        } else {
          lastNameVisible = false;
          lastNameInputType = 0;
          lastNameConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= lastNameVisible ? 2199023255552L : 1099511627776L;
        }
        boolean regionVisible;
        if (regionState != null) {
          regionVisible = regionState.isVisible();
          regionInputType = regionState.getInputType();
          regionConfig = regionState.getConfigField();
        } else {
          regionVisible = false;
          regionInputType = 0;
          regionConfig = null;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= regionVisible ? 32768L : 16384L;
        }
        // The boolean visibility of each field becomes View.VISIBLE (0) or View.GONE (8).
        firstNameVisibility = firstNameVisible ? 0 : 8;
        postalCodeVisibility = postalCodeVisible ? 0 : 8;
        if (phoneVisible) {
          phoneVisibility = 0;
        } else {
          phoneVisibility = 8;
        }
        if (line1Visible) {
          line1Visibility = 0;
        } else {
          line1Visibility = 8;
        }
        if (line2Visible) {
          line2Visibility = 0;
        } else {
          line2Visibility = 8;
        }
        if (townVisible) {
          townVisibility = 0;
        } else {
          townVisibility = 8;
        }
        if (houseNumberVisible) {
          houseNumberVisibility = 0;
        } else {
          houseNumberVisibility = 8;
        }
        if (titleVisible) {
          titleVisibility = 0;
        } else {
          titleVisibility = 8;
        }
        if (lastNameVisible) {
          lastNameVisibility = 0;
        } else {
          lastNameVisibility = 8;
        }
        if (regionVisible) {
          regionVisibility = 0;
        } else {
          regionVisibility = 8;
        }
        // Each config supplies three things: the placeholder text, used as the edit text hint; the
        // display name, used as the label text; and the mandatory flag, which decides the star.
        Boolean firstNameMandatory;
        if (firstNameConfig != null) {
          firstNameHint = firstNameConfig.getPlaceholderText();
          firstNameDisplayName = firstNameConfig.getDisplayName();
          firstNameMandatory = firstNameConfig.getMandatory();
        } else {
          firstNameHint = null;
          firstNameDisplayName = null;
          firstNameMandatory = null;
        }
        Boolean postalCodeMandatory;
        if (postalCodeConfig != null) {
          postalCodeMandatory = postalCodeConfig.getMandatory();
          postalCodeHint = postalCodeConfig.getPlaceholderText();
          postalCodeDisplayName = postalCodeConfig.getDisplayName();
        } else {
          postalCodeMandatory = null;
          postalCodeHint = null;
          postalCodeDisplayName = null;
        }
        Boolean phoneMandatory;
        if (phoneConfig != null) {
          phoneMandatory = phoneConfig.getMandatory();
          phoneHint = phoneConfig.getPlaceholderText();
          phoneDisplayName = phoneConfig.getDisplayName();
        } else {
          phoneMandatory = null;
          phoneHint = null;
          phoneDisplayName = null;
        }
        Boolean line1Mandatory;
        if (line1Config != null) {
          line1DisplayName = line1Config.getDisplayName();
          line1Mandatory = line1Config.getMandatory();
          line1Hint = line1Config.getPlaceholderText();
        } else {
          line1DisplayName = null;
          line1Mandatory = null;
          line1Hint = null;
        }
        Boolean line2Mandatory;
        if (line2Config != null) {
          line2Hint = line2Config.getPlaceholderText();
          line2Mandatory = line2Config.getMandatory();
          line2DisplayName = line2Config.getDisplayName();
        } else {
          line2Hint = null;
          line2Mandatory = null;
          line2DisplayName = null;
        }
        Boolean townMandatory;
        if (townConfig != null) {
          townDisplayName = townConfig.getDisplayName();
          townMandatory = townConfig.getMandatory();
          townHint = townConfig.getPlaceholderText();
        } else {
          townDisplayName = null;
          townMandatory = null;
          townHint = null;
        }
        Boolean houseNumberMandatory;
        if (houseNumberConfig != null) {
          houseNumberDisplayName = houseNumberConfig.getDisplayName();
          houseNumberHint = houseNumberConfig.getPlaceholderText();
          houseNumberMandatory = houseNumberConfig.getMandatory();
        } else {
          houseNumberDisplayName = null;
          houseNumberHint = null;
          houseNumberMandatory = null;
        }
        Boolean titleMandatory;
        if (titleConfig != null) {
          // The title config also supplies the salutation list, which is bound to the title edit
          // text as its options.
          salutations = titleConfig.getSalutations();
          titleHint = titleConfig.getPlaceholderText();
          titleMandatory = titleConfig.getMandatory();
          titleDisplayName = titleConfig.getDisplayName();
        } else {
          salutations = null;
          titleHint = null;
          titleMandatory = null;
          titleDisplayName = null;
        }
        Boolean lastNameMandatory;
        if (lastNameConfig != null) {
          lastNameHint = lastNameConfig.getPlaceholderText();
          lastNameDisplayName = lastNameConfig.getDisplayName();
          lastNameMandatory = lastNameConfig.getMandatory();
        } else {
          lastNameHint = null;
          lastNameDisplayName = null;
          lastNameMandatory = null;
        }
        Boolean regionMandatory;
        if (regionConfig != null) {
          regionMandatory = regionConfig.getMandatory();
          regionHint = regionConfig.getPlaceholderText();
          // The region config also supplies the region list, which is bound to the region edit
          // text.
          regions = regionConfig.getRegions();
          regionDisplayName = regionConfig.getDisplayName();
        } else {
          regionMandatory = null;
          regionHint = null;
          regions = null;
          regionDisplayName = null;
        }
        // A null mandatory value counts as not required, so a field whose config omits the flag
        // gets no star.
        boolean firstNameRequired = ViewDataBinding.safeUnbox(firstNameMandatory);
        boolean postalCodeRequired = ViewDataBinding.safeUnbox(postalCodeMandatory);
        boolean phoneRequired = ViewDataBinding.safeUnbox(phoneMandatory);
        boolean line1Required = ViewDataBinding.safeUnbox(line1Mandatory);
        boolean line2Required = ViewDataBinding.safeUnbox(line2Mandatory);
        boolean townRequired = ViewDataBinding.safeUnbox(townMandatory);
        boolean houseNumberRequired = ViewDataBinding.safeUnbox(houseNumberMandatory);
        boolean titleRequired = ViewDataBinding.safeUnbox(titleMandatory);
        boolean lastNameRequired = ViewDataBinding.safeUnbox(lastNameMandatory);
        boolean regionRequired = ViewDataBinding.safeUnbox(regionMandatory);
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= firstNameRequired ? 2147483648L : 1073741824L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= postalCodeRequired ? 137438953472L : 68719476736L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= phoneRequired ? 2048L : 1024L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= line1Required ? 8192L : 4096L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= line2Required ? 8388608L : 4194304L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= townRequired ? 128L : 64L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= houseNumberRequired ? 33554432L : 16777216L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= titleRequired ? 524288L : 262144L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= lastNameRequired ? 549755813888L : 274877906944L;
        }
        if ((dirtyFlags & 0x32L) != 0L) {
          dirtyFlags |= regionRequired ? 134217728L : 67108864L;
        }
        // Mandatory fields get a star next to their label.
        if (firstNameRequired) {
          firstNameIcon = DrawableLoader.getDrawable(this.firstNameLabel.getContext(), DrawableResources.mec_star);
        } else {
          firstNameIcon = null;
        }
        if (postalCodeRequired) {
          postalCodeIcon = DrawableLoader.getDrawable(this.postalCodeLabel.getContext(), DrawableResources.mec_star);
        } else {
          postalCodeIcon = null;
        }
        if (phoneRequired) {
          phoneIcon = DrawableLoader.getDrawable(this.phoneLabel.getContext(), DrawableResources.mec_star);
        } else {
          phoneIcon = null;
        }
        if (line1Required) {
          line1Icon = DrawableLoader.getDrawable(this.line1Label.getContext(), DrawableResources.mec_star);
        } else {
          line1Icon = null;
        }
        if (line2Required) {
          line2Icon = DrawableLoader.getDrawable(this.line2Label.getContext(), DrawableResources.mec_star);
        } else {
          line2Icon = null;
        }
        if (townRequired) {
          townIcon = DrawableLoader.getDrawable(this.townLabel.getContext(), DrawableResources.mec_star);
        } else {
          townIcon = null;
        }
        if (houseNumberRequired) {
          houseNumberIcon = DrawableLoader.getDrawable(this.houseNumberLabel.getContext(), DrawableResources.mec_star);
        } else {
          houseNumberIcon = null;
        }
        if (titleRequired) {
          titleIcon = DrawableLoader.getDrawable(this.titleLabel.getContext(), DrawableResources.mec_star);
        } else {
          titleIcon = null;
        }
        if (lastNameRequired) {
          lastNameIcon = DrawableLoader.getDrawable(this.lastNameLabel.getContext(), DrawableResources.mec_star);
        } else {
          lastNameIcon = null;
        }
        if (regionRequired) {
          regionIcon = DrawableLoader.getDrawable(this.regionLabel.getContext(), DrawableResources.mec_star);
        } else {
          regionIcon = null;
        }
      } else {
        // These defaults are used only when the 0x32 bits are clear, and then the apply block that
        // would read them is skipped.
        line1InputType = 0;
        phoneInputType = 0;
        houseNumberInputType = 0;
        lastNameVisibility = 0;
        firstNameInputType = 0;
        postalCodeInputType = 0;
        firstNameVisibility = 0;
        postalCodeVisibility = 0;
        phoneVisibility = 0;
        line1Visibility = 0;
        line2InputType = 0;
        line2Visibility = 0;
        townInputType = 0;
        townVisibility = 0;
        houseNumberVisibility = 0;
        titleVisibility = 0;
        titleInputType = 0;
        lastNameInputType = 0;
        regionVisibility = 0;
        regionInputType = 0;
        regionIcon = null;
        townConfig = null;
        firstNameConfig = null;
        regionConfig = null;
        titleConfig = null;
        postalCodeConfig = null;
        phoneConfig = null;
        line1Config = null;
        houseNumberConfig = null;
        lastNameConfig = null;
        firstNameHint = null;
        firstNameDisplayName = null;
        firstNameIcon = null;
        postalCodeHint = null;
        postalCodeDisplayName = null;
        postalCodeIcon = null;
        phoneHint = null;
        phoneDisplayName = null;
        line1DisplayName = null;
        phoneIcon = null;
        line1Hint = null;
        line2Hint = null;
        line1Icon = null;
        line2DisplayName = null;
        townDisplayName = null;
        line2Icon = null;
        townHint = null;
        houseNumberDisplayName = null;
        houseNumberHint = null;
        townIcon = null;
        salutations = null;
        titleHint = null;
        houseNumberIcon = null;
        titleDisplayName = null;
        lastNameHint = null;
        lastNameDisplayName = null;
        titleIcon = null;
        lastNameIcon = null;
        regionHint = null;
        regions = null;
        regionDisplayName = null;
        line2Config = null;
      }
      // The country change error text is rebuilt only when the form state or full-refresh bit is
      // set. It is made of the form state's prefix, then the empty-space string resource, then the
      // billing-country-change error resource.
      if ((dirtyFlags & 0x30L) != 0L) {
        String countryErrorPrefix;
        if (formState != null) {
          countryErrorPrefix = formState.getCountryErrorPrefix();
        } else {
          countryErrorPrefix = null;
        }
        String countryErrorWithSpace = countryErrorPrefix
            + this.countryChangeErrorLabel.getResources().getString(StringResources.mec_empty_space);
        countryChangeError = countryErrorWithSpace
            + this.countryChangeErrorLabel.getResources().getString(StringResources.mec_billing_country_change_error);
      } else {
        countryChangeError = null;
      }
    } else {
      // Only the address bit is set here. Every apply block except the address-text one is gated
      // by a mask this bit is not in, so these values never reach a view.
      showRegionValue = false;
      showRegionFlag = 0;
      phoneInputType = 0;
      countryEditableFlag = 0;
      houseNumberInputType = 0;
      firstNameInputType = 0;
      countryInputType = 0;
      line1InputType = 0;
      lastNameVisibility = 0;
      firstNameVisibility = 0;
      countryVisibility = 0;
      postalCodeVisibility = 0;
      line2Visibility = 0;
      line1Visibility = 0;
      houseNumberVisibility = 0;
      phoneVisibility = 0;
      titleVisibility = 0;
      postalCodeInputType = 0;
      line2InputType = 0;
      townInputType = 0;
      townVisibility = 0;
      titleInputType = 0;
      lastNameInputType = 0;
      regionVisibility = 0;
      regionInputType = 0;
      lastNameHint = null;
      phoneHint = null;
      line1Icon = null;
      line2Hint = null;
      houseNumberHint = null;
      line1DisplayName = null;
      supportedCountries = null;
      salutations = null;
      titleHint = null;
      postalCodeHint = null;
      regionHint = null;
      regions = null;
      firstNameHint = null;
      line1Hint = null;
      townHint = null;
      countryChangeError = null;
      townConfig = null;
      regionConfig = null;
      titleConfig = null;
      postalCodeConfig = null;
      phoneConfig = null;
      lastNameConfig = null;
      houseNumberConfig = null;
      firstNameConfig = null;
      countryConfig = null;
      line1Config = null;
      regionIcon = null;
      postalCodeDisplayName = null;
      postalCodeIcon = null;
      phoneDisplayName = null;
      phoneIcon = null;
      firstNameDisplayName = null;
      firstNameIcon = null;
      countryDisplayName = null;
      countryIcon = null;
      line2DisplayName = null;
      line2Icon = null;
      townDisplayName = null;
      houseNumberDisplayName = null;
      townIcon = null;
      houseNumberIcon = null;
      titleDisplayName = null;
      lastNameDisplayName = null;
      titleIcon = null;
      lastNameIcon = null;
      regionDisplayName = null;
      line2Config = null;
    }
    String line2;
    String postalCode;
    String phone;
    String regionName;
    String lastName;
    String town;
    String houseNumber;
    String title;
    String line1;
    String countryName;
    String firstName;
    // This block runs on an address change or a full refresh. A null address sets every edit text
    // to null, and region and country contribute only their names.
    if ((dirtyFlags & 0x28L) != 0L) {
      Region region;
      Country country;
      if (address != null) {
        postalCode = address.getPostalCode();
        phone = address.getPhone();
        region = address.getRegion();
        lastName = address.getLastName();
        town = address.getTown();
        houseNumber = address.getHouseNumber();
        title = address.getTitle();
        line1 = address.getLine1();
        country = address.getCountry();
        firstName = address.getFirstName();
        line2 = address.getLine2();
      } else {
        line2 = null;
        postalCode = null;
        phone = null;
        region = null;
        lastName = null;
        town = null;
        houseNumber = null;
        title = null;
        line1 = null;
        country = null;
        firstName = null;
      }
      if (region != null) {
        regionName = region.getName();
      } else {
        regionName = null;
      }
      if (country != null) {
        countryName = country.getName();
      } else {
        countryName = null;
      }
    } else {
      line2 = null;
      postalCode = null;
      phone = null;
      regionName = null;
      lastName = null;
      town = null;
      houseNumber = null;
      title = null;
      line1 = null;
      countryName = null;
      firstName = null;
    }
    // This is true only when the country was marked editable earlier in the pass and the region
    // flag is false. Otherwise it is false.
    boolean notShowingRegion = (dirtyFlags & 0x8000000000000L) != 0L ? !showRegionValue : false;
    long errorVisibilityDirty = dirtyFlags & 0x37L;
    int countryErrorVisibility;
    // The country change error label is shown only when the region flag is true and the country is
    // editable. Example: editable with the region flag true gives showCountryError 1, so
    // visibility 0. With the region flag false the label is GONE (8).
    if (errorVisibilityDirty != 0L) {
      int showCountryError;
      if (showRegionFlag != 0) {
        showCountryError = countryEditableFlag;
      } else {
        showCountryError = 0;
      }
      if (errorVisibilityDirty != 0L) {
        dirtyFlags |= showCountryError != 0 ? 536870912L : 268435456L;
      }
      countryErrorVisibility = showCountryError != 0 ? 0 : 8;
    } else {
      countryErrorVisibility = 0;
    }
    long countryEnabledDirty = dirtyFlags & 0x37L;
    // The && binds before the ternary. An editable country is enabled only while the region flag
    // is false, and a non-editable one is always disabled. Example: editable with the region flag
    // true gives disabled, with the error label shown. Editable with the region flag false gives
    // enabled, with the label hidden.
    boolean countryEnabled = countryEnabledDirty != 0L && countryEditableFlag != 0 ? notShowingRegion : countryEnabledDefault;
    // Applies the config-derived values: hints, option lists, label stars and text, input layout
    // configs, row visibility and input types. These are exactly the values computed under the
    // same 0x32 mask above.
    if ((dirtyFlags & 0x32L) != 0L) {
      this.line1EditText.setHint(line1Hint);
      this.line2EditText.setHint(line2Hint);
      // The country edit text receives the supported-country list from the country config. When
      // that config is missing, the list is null.
      BindingAdapters.setCountries(this.countryEditText, supportedCountries);
      this.firstNameEditText.setHint(firstNameHint);
      this.houseNumberEditText.setHint(houseNumberHint);
      this.lastNameEditText.setHint(lastNameHint);
      this.phoneEditText.setHint(phoneHint);
      this.postalCodeEditText.setHint(postalCodeHint);
      this.titleEditText.setHint(titleHint);
      BindingAdapters.setSalutations(this.titleEditText, salutations);
      this.regionEditText.setHint(regionHint);
      BindingAdapters.setRegions(this.regionEditText, regions);
      this.townEditText.setHint(townHint);
      app.binding.BindingAdapters.setDrawable(this.line1Label, line1Icon);
      app.binding.BindingAdapters.setText(this.line1Label, line1DisplayName);
      app.binding.BindingAdapters.setDrawable(this.line2Label, line2Icon);
      app.binding.BindingAdapters.setText(this.line2Label, line2DisplayName);
      app.binding.BindingAdapters.setDrawable(this.countryLabel, countryIcon);
      app.binding.BindingAdapters.setText(this.countryLabel, countryDisplayName);
      app.binding.BindingAdapters.setDrawable(this.firstNameLabel, firstNameIcon);
      app.binding.BindingAdapters.setText(this.firstNameLabel, firstNameDisplayName);
      app.binding.BindingAdapters.setDrawable(this.houseNumberLabel, houseNumberIcon);
      app.binding.BindingAdapters.setText(this.houseNumberLabel, houseNumberDisplayName);
      app.binding.BindingAdapters.setDrawable(this.phoneLabel, phoneIcon);
      app.binding.BindingAdapters.setText(this.phoneLabel, phoneDisplayName);
      app.binding.BindingAdapters.setDrawable(this.postalCodeLabel, postalCodeIcon);
      app.binding.BindingAdapters.setText(this.postalCodeLabel, postalCodeDisplayName);
      app.binding.BindingAdapters.setDrawable(this.townLabel, townIcon);
      app.binding.BindingAdapters.setText(this.townLabel, townDisplayName);
      app.binding.BindingAdapters.setDrawable(this.lastNameLabel, lastNameIcon);
      app.binding.BindingAdapters.setText(this.lastNameLabel, lastNameDisplayName);
      app.binding.BindingAdapters.setDrawable(this.regionLabel, regionIcon);
      app.binding.BindingAdapters.setText(this.regionLabel, regionDisplayName);

      // Each input layout receives its field config twice, once through the binding adapter and
      // once through its own setter. Both calls run on every config refresh.
      BindingAdapters.bindConfigField(this.line1InputLayout, line1Config);
      this.line1InputLayout.setConfigField(line1Config);

      BindingAdapters.bindConfigField(this.line2InputLayout, line2Config);
      this.line2InputLayout.setConfigField(line2Config);

      BindingAdapters.bindConfigField(this.countryInputLayout, countryConfig);
      this.countryInputLayout.setConfigField(countryConfig);

      BindingAdapters.bindConfigField(this.firstNameInputLayout, firstNameConfig);
      this.firstNameInputLayout.setConfigField(firstNameConfig);

      BindingAdapters.bindConfigField(this.houseNumberInputLayout, houseNumberConfig);
      this.houseNumberInputLayout.setConfigField(houseNumberConfig);

      BindingAdapters.bindConfigField(this.lastNameInputLayout, lastNameConfig);
      this.lastNameInputLayout.setConfigField(lastNameConfig);

      BindingAdapters.bindConfigField(this.phoneInputLayout, phoneConfig);
      this.phoneInputLayout.setConfigField(phoneConfig);

      BindingAdapters.bindConfigField(this.postalCodeInputLayout, postalCodeConfig);
      this.postalCodeInputLayout.setConfigField(postalCodeConfig);

      BindingAdapters.bindConfigField(this.titleInputLayout, titleConfig);
      this.titleInputLayout.setConfigField(titleConfig);

      BindingAdapters.bindConfigField(this.regionInputLayout, regionConfig);
      this.regionInputLayout.setConfigField(regionConfig);

      BindingAdapters.bindConfigField(this.townInputLayout, townConfig);
      this.townInputLayout.setConfigField(townConfig);

      this.layoutLine1.setVisibility(titleVisibility);
      this.layoutLine2.setVisibility(phoneVisibility);
      this.layoutFirstName.setVisibility(houseNumberVisibility);
      this.layoutHouseNumber.setVisibility(line1Visibility);
      this.layoutLastName.setVisibility(line2Visibility);
      this.layoutPhone.setVisibility(townVisibility);
      this.layoutPostalCode.setVisibility(postalCodeVisibility);
      this.layoutTitle.setVisibility(regionVisibility);
      this.layoutTown.setVisibility(countryVisibility);
      this.layoutRegion.setVisibility(firstNameVisibility);
      this.layoutCountry.setVisibility(lastNameVisibility);
      // The title label's star and text are set here, alongside the row containers, and not with
      // the other labels above.
      app.binding.BindingAdapters.setDrawable(this.titleLabel, titleIcon);
      app.binding.BindingAdapters.setText(this.titleLabel, titleDisplayName);

      // Input types are applied only when this SDK level check passes. A field without a state
      // receives input type 0.
      if (ViewDataBinding.getBuildSdkInt() >= 3) {
        this.line1EditText.setInputType(line1InputType);
        this.line2EditText.setInputType(line2InputType);
        this.countryEditText.setInputType(countryInputType);
        this.firstNameEditText.setInputType(firstNameInputType);
        this.houseNumberEditText.setInputType(houseNumberInputType);
        this.lastNameEditText.setInputType(lastNameInputType);
        this.phoneEditText.setInputType(phoneInputType);
        this.postalCodeEditText.setInputType(postalCodeInputType);
        this.titleEditText.setInputType(titleInputType);
        this.regionEditText.setInputType(regionInputType);
        this.townEditText.setInputType(townInputType);
      }
    }
    // The address values are pushed into the edit texts only on an address change or a full
    // refresh, so a config-only change leaves typed text untouched.
    if ((dirtyFlags & 0x28L) != 0L) {
      app.binding.BindingAdapters.setText(this.line1EditText, line1);
      app.binding.BindingAdapters.setText(this.line2EditText, line2);
      app.binding.BindingAdapters.setText(this.countryEditText, countryName);
      app.binding.BindingAdapters.setText(this.firstNameEditText, firstName);
      app.binding.BindingAdapters.setText(this.houseNumberEditText, houseNumber);
      app.binding.BindingAdapters.setText(this.lastNameEditText, lastName);
      app.binding.BindingAdapters.setText(this.phoneEditText, phone);
      app.binding.BindingAdapters.setText(this.postalCodeEditText, postalCode);
      app.binding.BindingAdapters.setText(this.titleEditText, title);
      app.binding.BindingAdapters.setText(this.regionEditText, regionName);
      app.binding.BindingAdapters.setText(this.townEditText, town);
    }
    // Text watchers are attached only on a full refresh, that is, on the first pass after
    // construction or after a later invalidateAll. Country and region get no watcher here, so
    // their values are not written back by this class.
    if ((dirtyFlags & 0x20L) != 0L) {
      app.binding.BindingAdapters.setTextWatcher(this.line1EditText, null, null, null, line1Callback);
      app.binding.BindingAdapters.setTextWatcher(this.line2EditText, null, null, null, line2Callback);
      app.binding.BindingAdapters.setTextWatcher(this.firstNameEditText, null, null, null, firstNameCallback);
      app.binding.BindingAdapters.setTextWatcher(this.houseNumberEditText, null, null, null, houseNumberCallback);
      app.binding.BindingAdapters.setTextWatcher(this.lastNameEditText, null, null, null, lastNameCallback);
      app.binding.BindingAdapters.setTextWatcher(this.phoneEditText, null, null, null, phoneCallback);
      app.binding.BindingAdapters.setTextWatcher(this.postalCodeEditText, null, null, null, postalCodeCallback);
      // The title and region drop-downs receive a null enable argument here, while the country
      // drop-down is enabled or disabled further down from the computed country enabled state.
      BindingAdapters.setDropDownEnabled(this.titleEditText, null);
      app.binding.BindingAdapters.setTextWatcher(this.titleEditText, null, null, null, titleCallback);
      BindingAdapters.setDropDownEnabled(this.regionEditText, null);
      app.binding.BindingAdapters.setTextWatcher(this.townEditText, null, null, null, townCallback);
    }
    // The country's enabled state, its drop-down and its error label visibility are updated
    // together, so the error label always matches the enabled state.
    if (countryEnabledDirty != 0L) {
      this.countryEditText.setEnabled(countryEnabled);
      BindingAdapters.setDropDownEnabled(this.countryEditText, countryEnabled);
      this.countryChangeErrorLabel.setVisibility(countryErrorVisibility);
    }
    if ((dirtyFlags & 0x30L) != 0L) {
      // The country change error label receives the concatenated text built earlier in the pass.
      app.binding.BindingAdapters.setText(this.countryChangeErrorLabel, countryChangeError);
    }
  }

  /**
   * Returns true while a setter or invalidateAll has marked work that executeBindings has not yet
   * taken. Branch bits live only in the local copy inside executeBindings, so they never make this
   * return true.
   */
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this) {
      if (dirtyFlags != 0) {return true;}
    }
    return false;
  }

  @Override
  public void invalidateAll()
  {
    // This replaces the flags instead of ORing into them. Pending bits are dropped, but 0x20 lies
    // in every mask this class tests, so the full pass still covers whatever they marked.
    synchronized (this) {dirtyFlags = 32L;}
    requestRebind();
  }

  // Bits 0-5 mark changed variables, higher bits record which branch each expression took.
  private long dirtyFlags = -1L;
  /**
   * This is the root view taken from slot 0. It is kept so its binding tag can be cleared.
   */
  private final ScrollView scrollView;

    /**
     * Row containers for each field, whose visibility is set in the config apply block.
     */
    private final LinearLayout layoutLine1;
    private final LinearLayout layoutLine2;
    private final LinearLayout layoutFirstName;
    private final LinearLayout layoutHouseNumber;
    private final LinearLayout layoutLastName;
    private final LinearLayout layoutPhone;
    private final LinearLayout layoutPostalCode;
    private final LinearLayout layoutTitle;
    private final LinearLayout layoutTown;
    private final LinearLayout layoutRegion;
    private final LinearLayout layoutCountry;

    private InverseBindingListener line1Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(line1EditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setLine1(text);
            }
        }
    };
    private InverseBindingListener line2Callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(line2EditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setLine2(text);
            }
        }
    };
    /**
     * Writes the first-name text into the current Address. When no address is bound, nothing is
     * stored.
     */
    private InverseBindingListener firstNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(firstNameEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setFirstName(text);
            }
        }
    };
    /**
     * Writes the house-number text into the current Address. When no address is bound, nothing is
     * stored.
     */
    private InverseBindingListener houseNumberCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(houseNumberEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setHouseNumber(text);
            }
        }
    };
    /**
     * Writes the last-name text into the current Address. When no address is bound, nothing is
     * stored.
     */
    private InverseBindingListener lastNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(lastNameEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setLastName(text);
            }
        }
    };
    /**
     * Writes the phone text into the current Address. When no address is bound, nothing is stored.
     */
    private InverseBindingListener phoneCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(phoneEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setPhone(text);
            }
        }
    };
    /**
     * Writes the postal-code text into the current Address. When no address is bound, nothing is
     * stored.
     */
    private InverseBindingListener postalCodeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(postalCodeEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setPostalCode(text);
            }
        }
    };
    /**
     * Writes the title text into the current Address. When no address is bound, nothing is stored.
     */
    private InverseBindingListener titleCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(titleEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setTitle(text);
            }
        }
    };
    /**
     * Writes the town text into the current Address. When no address is bound, nothing is stored.
     */
    private InverseBindingListener townCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = app.binding.BindingAdapters.getText(townEditText);
            Address address = AddressFormBinding.this.address;
            if (address != null) {
                address.setTown(text);
            }
        }
    };
}
