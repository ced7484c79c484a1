/*
 * Turns a layout id and its inflated root view into the matching binding object, and a root's tag
 * back into a layout id. getDataBinder checks the root's tag against the tag string listed for
 * that layout and picks a class name from it. It hands that name to create, which loads the class
 * by reflection and calls its (DataBindingComponent, View) constructor. getLayoutId runs the same
 * table the other way, from tag to layout id, with 0 for no match. The two methods share no state
 * but must list the same tags, so a layout added to one needs its entry in the other.
 */
package android.databinding;

/**
 * Generated per app: maps each binding layout to its binding class, checking the root's tag.
 * DataBindingUtil asks it for the binding of an inflated layout. The binding classes are named, not
 * linked, so that the mapper builds while some of them are still left out of the build.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * No fields are set, so each lookup depends only on its arguments and one instance can serve
     * any number of calls.
     */
    public DataBinderMapper() {
    }

    /**
     * Needs a root view whose tag is exactly the string listed under layoutId. The id only narrows
     * which tags are accepted; the tag decides the class, and for item_comparison_section the tag
     * alone chooses between two classes. Every failure comes out as an exception, never as a null
     * return.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Read once. Every case compares against this same value, and it is otherwise used only in
        // the error message at the end.
        final Object tag = view.getTag();
        // A view with no tag can't match any entry. It fails here with a plain RuntimeException,
        // not the IllegalArgumentException thrown for a mismatch below, so callers that tell the
        // two apart see different types.
        if (tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
        }
        // The case labels are the layout ids, which Java accepts only as compile-time constants. A
        // layoutId that no case names goes straight to the throw after the switch.
        switch (layoutId) {
            // The only layout with two accepted tags, one from the plain layout folder and one
            // from layout-v21. Each leads to its own class, and both class names end in Impl
            // rather than plain Binding.
            case ru.albenix.amru.R.layout.item_comparison_section:
                // The literal sits on the left of equals, so a tag that is not a String simply
                // fails to match, with no cast and no exception. The same holds for every case
                // below.
                if ("layout/item_comparison_section_0".equals(tag)) {
                    return create("ItemComparisonSectionBindingImpl", bindingComponent, view);
                }
                // Checked only after the plain-folder tag fails to match. A root tagged
                // layout-v21/item_comparison_section_0 yields ItemComparisonSectionBindingV21Impl.
                if ("layout-v21/item_comparison_section_0".equals(tag)) {
                    return create("ItemComparisonSectionBindingV21Impl", bindingComponent, view);
                }
                // Reached when the tag names neither variant, for example a section layout whose
                // root carries layout/item_comparison_0. The break leads to the
                // IllegalArgumentException, not on to another case.
                break;
            // From here on each layout has one tag and one class. The class name is the layout
            // name in camel case plus Binding, so activity_sizes gives ActivitySizesBinding.
            case ru.albenix.amru.R.layout.activity_sizes:
                if ("layout/activity_sizes_0".equals(tag)) {
                    return create("ActivitySizesBinding", bindingComponent, view);
                }
                break;
            // Digits stay as they are, and the letter after them stays lowercase:
            // activity_widget_3d gives ActivityWidget3dBinding, not ActivityWidget3DBinding. A new
            // entry must copy the real class name exactly, because create finds the class only by
            // this string.
            case ru.albenix.amru.R.layout.activity_widget_3d:
                if ("layout/activity_widget_3d_0".equals(tag)) {
                    return create("ActivityWidget3dBinding", bindingComponent, view);
                }
                break;
            // Only underscores split words, so bottompicker and pricestat each stay one word:
            // BottompickerPricestatSettingsBinding.
            case ru.albenix.amru.R.layout.bottompicker_pricestat_settings:
                if ("layout/bottompicker_pricestat_settings_0".equals(tag)) {
                    return create("BottompickerPricestatSettingsBinding", bindingComponent, view);
                }
                break;
            // Worked case: layoutId fragment_about with tag layout/fragment_about_0 ends in
            // create("FragmentAboutBinding", ...). The same id with tag layout/fragment_auth_0
            // reaches the break and then throws. fragment_auth has its own entry, but only the tag
            // under the case for the given id is checked.
            case ru.albenix.amru.R.layout.fragment_about:
                if ("layout/fragment_about_0".equals(tag)) {
                    return create("FragmentAboutBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_advert_creation_success:
                if ("layout/fragment_advert_creation_success_0".equals(tag)) {
                    return create("FragmentAdvertCreationSuccessBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_advert_detail_pager:
                if ("layout/fragment_advert_detail_pager_0".equals(tag)) {
                    return create("FragmentAdvertDetailPagerBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_auth:
                if ("layout/fragment_auth_0".equals(tag)) {
                    return create("FragmentAuthBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_brands:
                if ("layout/fragment_brands_0".equals(tag)) {
                    return create("FragmentBrandsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_call_history:
                if ("layout/fragment_call_history_0".equals(tag)) {
                    return create("FragmentCallHistoryBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_car_cost_settings:
                if ("layout/fragment_car_cost_settings_0".equals(tag)) {
                    return create("FragmentCarCostSettingsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_car_price_certificate:
                if ("layout/fragment_car_price_certificate_0".equals(tag)) {
                    return create("FragmentCarPriceCertificateBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_complaint:
                if ("layout/fragment_complaint_0".equals(tag)) {
                    return create("FragmentComplaintBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_credit_calculator:
                if ("layout/fragment_credit_calculator_0".equals(tag)) {
                    return create("FragmentCreditCalculatorBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_credit_details:
                if ("layout/fragment_credit_details_0".equals(tag)) {
                    return create("FragmentCreditDetailsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_credit_processing:
                if ("layout/fragment_credit_processing_0".equals(tag)) {
                    return create("FragmentCreditProcessingBinding", bindingComponent, view);
                }
                break;
            // Longer names follow the same rule word by word: fragment_credit_request_list gives
            // FragmentCreditRequestListBinding.
            case ru.albenix.amru.R.layout.fragment_credit_request_list:
                if ("layout/fragment_credit_request_list_0".equals(tag)) {
                    return create("FragmentCreditRequestListBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_price_stat_adverts:
                if ("layout/fragment_price_stat_adverts_0".equals(tag)) {
                    return create("FragmentPriceStatAdvertsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_profile:
                if ("layout/fragment_profile_0".equals(tag)) {
                    return create("FragmentProfileBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_request_phone:
                if ("layout/fragment_request_phone_0".equals(tag)) {
                    return create("FragmentRequestPhoneBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_rooms:
                if ("layout/fragment_rooms_0".equals(tag)) {
                    return create("FragmentRoomsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_settings:
                if ("layout/fragment_settings_0".equals(tag)) {
                    return create("FragmentSettingsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_sign:
                if ("layout/fragment_sign_0".equals(tag)) {
                    return create("FragmentSignBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.fragment_web_form:
                if ("layout/fragment_web_form_0".equals(tag)) {
                    return create("FragmentWebFormBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.header_price_stat_adverts:
                if ("layout/header_price_stat_adverts_0".equals(tag)) {
                    return create("HeaderPriceStatAdvertsBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_card:
                if ("layout/item_advert_card_0".equals(tag)) {
                    return create("ItemAdvertCardBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_favorite:
                if ("layout/item_advert_favorite_0".equals(tag)) {
                    return create("ItemAdvertFavoriteBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_grid:
                if ("layout/item_advert_grid_0".equals(tag)) {
                    return create("ItemAdvertGridBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_list:
                if ("layout/item_advert_list_0".equals(tag)) {
                    return create("ItemAdvertListBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_list_colored:
                if ("layout/item_advert_list_colored_0".equals(tag)) {
                    return create("ItemAdvertListColoredBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_advert_similar:
                if ("layout/item_advert_similar_0".equals(tag)) {
                    return create("ItemAdvertSimilarBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_album:
                if ("layout/item_album_0".equals(tag)) {
                    return create("ItemAlbumBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_bottom_sheet_text:
                if ("layout/item_bottom_sheet_text_0".equals(tag)) {
                    return create("ItemBottomSheetTextBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_check_with_icon_body:
                if ("layout/item_check_with_icon_body_0".equals(tag)) {
                    return create("ItemCheckWithIconBodyBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_check_with_icon_color:
                if ("layout/item_check_with_icon_color_0".equals(tag)) {
                    return create("ItemCheckWithIconColorBinding", bindingComponent, view);
                }
                break;
            // item_comparison and item_comparison_section are separate layouts with separate ids
            // and tags. equals needs the whole string, so one never matches the other by prefix.
            case ru.albenix.amru.R.layout.item_comparison:
                if ("layout/item_comparison_0".equals(tag)) {
                    return create("ItemComparisonBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_comparison_base_info:
                if ("layout/item_comparison_base_info_0".equals(tag)) {
                    return create("ItemComparisonBaseInfoBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_comparison_boolean:
                if ("layout/item_comparison_boolean_0".equals(tag)) {
                    return create("ItemComparisonBooleanBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_comparison_string:
                if ("layout/item_comparison_string_0".equals(tag)) {
                    return create("ItemComparisonStringBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_credit_request:
                if ("layout/item_credit_request_0".equals(tag)) {
                    return create("ItemCreditRequestBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_detail_field:
                if ("layout/item_detail_field_0".equals(tag)) {
                    return create("ItemDetailFieldBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_menu_profile:
                if ("layout/item_menu_profile_0".equals(tag)) {
                    return create("ItemMenuProfileBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_room:
                if ("layout/item_room_0".equals(tag)) {
                    return create("ItemRoomBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_single_choice:
                if ("layout/item_single_choice_0".equals(tag)) {
                    return create("ItemSingleChoiceBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_single_choice_with_icon_body:
                if ("layout/item_single_choice_with_icon_body_0".equals(tag)) {
                    return create("ItemSingleChoiceWithIconBodyBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_single_choice_with_icon_color:
                if ("layout/item_single_choice_with_icon_color_0".equals(tag)) {
                    return create("ItemSingleChoiceWithIconColorBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_social_attached:
                if ("layout/item_social_attached_0".equals(tag)) {
                    return create("ItemSocialAttachedBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.item_string:
                if ("layout/item_string_0".equals(tag)) {
                    return create("ItemStringBinding", bindingComponent, view);
                }
                break;
            // The leading word of the layout name stays in the class name, so layout_progress_view
            // gives LayoutProgressViewBinding. The layout/ folder prefix of the tag is a separate
            // part of the string.
            case ru.albenix.amru.R.layout.layout_progress_view:
                if ("layout/layout_progress_view_0".equals(tag)) {
                    return create("LayoutProgressViewBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.layout_with_toolbar_white:
                if ("layout/layout_with_toolbar_white_0".equals(tag)) {
                    return create("LayoutWithToolbarWhiteBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.view_certification:
                if ("layout/view_certification_0".equals(tag)) {
                    return create("ViewCertificationBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.view_cetelem_advert_block:
                if ("layout/view_cetelem_advert_block_0".equals(tag)) {
                    return create("ViewCetelemAdvertBlockBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.view_cetelem_calc_error:
                if ("layout/view_cetelem_calc_error_0".equals(tag)) {
                    return create("ViewCetelemCalcErrorBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.view_complaint_button:
                if ("layout/view_complaint_button_0".equals(tag)) {
                    return create("ViewComplaintButtonBinding", bindingComponent, view);
                }
                break;
            case ru.albenix.amru.R.layout.view_price_stat_popup:
                if ("layout/view_price_stat_popup_0".equals(tag)) {
                    return create("ViewPriceStatPopupBinding", bindingComponent, view);
                }
                break;
        }
        // Covers both an unknown layoutId and a known one whose root carries another tag. The
        // message holds the raw id number and the tag as received, for example "The tag for <id>
        // is invalid. Received: layout/fragment_auth_0".
        throw new java.lang.IllegalArgumentException("The tag for " + layoutId + " is invalid. Received: " + tag);
    }

    /**
     * Shared by every case. The argument is the simple class name only and the package prefix is
     * added here, so every binding class must live in that one package. Each call builds a new
     * object.
     */
    private static android.databinding.ViewDataBinding create(String bindingClass, android.databinding.DataBindingComponent bindingComponent, android.view.View view) {
        try {
            // Looks the class up by its full name and asks for the exact two-argument constructor.
            // A class with only other constructors fails with NoSuchMethodException.
            java.lang.reflect.Constructor<?> constructor = Class.forName("ru.albenix.amru.databinding." + bindingClass)
                    .getDeclaredConstructor(android.databinding.DataBindingComponent.class, android.view.View.class);
            // Lets a constructor that is not public be called from this package; without it,
            // newInstance could throw IllegalAccessException.
            constructor.setAccessible(true);
            // If the loaded class is not a ViewDataBinding, the cast throws ClassCastException,
            // which neither catch below handles.
            return (android.databinding.ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Means the constructor itself threw. A RuntimeException from it is rethrown
            // unchanged, so callers see its real type. A checked exception or an Error is wrapped
            // in a new RuntimeException that keeps it as the cause.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Catches the remaining reflection failures: class not found, constructor missing,
            // access denied or class abstract. All get the same message, with the cause kept. This
            // catch must stay after the InvocationTargetException one, since that type is a
            // subclass and Java rejects a catch already covered by an earlier one.
            throw new IllegalStateException(bindingClass + " is not in the build", e);
        }
    }

    /**
     * Reverse lookup from a tag to its layout id. It takes a String where getDataBinder takes an
     * Object tag. It checks the entries in order and returns at the first equal one; no two
     * entries share a tag, so the order does not change the result.
     */
    int getLayoutId(String tag) {
        // A missing tag gets the same answer as an unknown one, 0, which callers must read as "no
        // layout".
        if (tag == null) return 0;
        // Both tags of the section layout give the same id. The v21 variant therefore maps back to
        // one layout, although getDataBinder builds a different class for each.
        if ("layout/item_comparison_section_0".equals(tag) || "layout-v21/item_comparison_section_0".equals(tag)) return ru.albenix.amru.R.layout.item_comparison_section;
        // Each line below must stay in step with the matching case in getDataBinder, with the same
        // tag and the same layout id. A tag added there but not here still binds, yet looking it
        // up here returns 0.
        if ("layout/activity_sizes_0".equals(tag)) return ru.albenix.amru.R.layout.activity_sizes;
        if ("layout/activity_widget_3d_0".equals(tag)) return ru.albenix.amru.R.layout.activity_widget_3d;
        if ("layout/bottompicker_pricestat_settings_0".equals(tag)) return ru.albenix.amru.R.layout.bottompicker_pricestat_settings;
        if ("layout/fragment_about_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_about;
        if ("layout/fragment_advert_creation_success_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_advert_creation_success;
        if ("layout/fragment_advert_detail_pager_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_advert_detail_pager;
        if ("layout/fragment_auth_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_auth;
        if ("layout/fragment_brands_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_brands;
        if ("layout/fragment_call_history_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_call_history;
        if ("layout/fragment_car_cost_settings_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_car_cost_settings;
        if ("layout/fragment_car_price_certificate_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_car_price_certificate;
        if ("layout/fragment_complaint_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_complaint;
        if ("layout/fragment_credit_calculator_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_credit_calculator;
        if ("layout/fragment_credit_details_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_credit_details;
        if ("layout/fragment_credit_processing_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_credit_processing;
        if ("layout/fragment_credit_request_list_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_credit_request_list;
        if ("layout/fragment_price_stat_adverts_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_price_stat_adverts;
        if ("layout/fragment_profile_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_profile;
        if ("layout/fragment_request_phone_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_request_phone;
        if ("layout/fragment_rooms_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_rooms;
        if ("layout/fragment_settings_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_settings;
        if ("layout/fragment_sign_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_sign;
        if ("layout/fragment_web_form_0".equals(tag)) return ru.albenix.amru.R.layout.fragment_web_form;
        if ("layout/header_price_stat_adverts_0".equals(tag)) return ru.albenix.amru.R.layout.header_price_stat_adverts;
        if ("layout/item_advert_card_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_card;
        if ("layout/item_advert_favorite_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_favorite;
        if ("layout/item_advert_grid_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_grid;
        if ("layout/item_advert_list_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_list;
        if ("layout/item_advert_list_colored_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_list_colored;
        if ("layout/item_advert_similar_0".equals(tag)) return ru.albenix.amru.R.layout.item_advert_similar;
        if ("layout/item_album_0".equals(tag)) return ru.albenix.amru.R.layout.item_album;
        if ("layout/item_bottom_sheet_text_0".equals(tag)) return ru.albenix.amru.R.layout.item_bottom_sheet_text;
        if ("layout/item_check_with_icon_body_0".equals(tag)) return ru.albenix.amru.R.layout.item_check_with_icon_body;
        if ("layout/item_check_with_icon_color_0".equals(tag)) return ru.albenix.amru.R.layout.item_check_with_icon_color;
        // Exact match again: layout/item_comparison_0 gives item_comparison, never
        // item_comparison_section, whose two tags were checked earlier.
        if ("layout/item_comparison_0".equals(tag)) return ru.albenix.amru.R.layout.item_comparison;
        if ("layout/item_comparison_base_info_0".equals(tag)) return ru.albenix.amru.R.layout.item_comparison_base_info;
        if ("layout/item_comparison_boolean_0".equals(tag)) return ru.albenix.amru.R.layout.item_comparison_boolean;
        if ("layout/item_comparison_string_0".equals(tag)) return ru.albenix.amru.R.layout.item_comparison_string;
        if ("layout/item_credit_request_0".equals(tag)) return ru.albenix.amru.R.layout.item_credit_request;
        if ("layout/item_detail_field_0".equals(tag)) return ru.albenix.amru.R.layout.item_detail_field;
        if ("layout/item_menu_profile_0".equals(tag)) return ru.albenix.amru.R.layout.item_menu_profile;
        if ("layout/item_room_0".equals(tag)) return ru.albenix.amru.R.layout.item_room;
        if ("layout/item_single_choice_0".equals(tag)) return ru.albenix.amru.R.layout.item_single_choice;
        if ("layout/item_single_choice_with_icon_body_0".equals(tag)) return ru.albenix.amru.R.layout.item_single_choice_with_icon_body;
        if ("layout/item_single_choice_with_icon_color_0".equals(tag)) return ru.albenix.amru.R.layout.item_single_choice_with_icon_color;
        if ("layout/item_social_attached_0".equals(tag)) return ru.albenix.amru.R.layout.item_social_attached;
        if ("layout/item_string_0".equals(tag)) return ru.albenix.amru.R.layout.item_string;
        if ("layout/layout_progress_view_0".equals(tag)) return ru.albenix.amru.R.layout.layout_progress_view;
        if ("layout/layout_with_toolbar_white_0".equals(tag)) return ru.albenix.amru.R.layout.layout_with_toolbar_white;
        if ("layout/view_certification_0".equals(tag)) return ru.albenix.amru.R.layout.view_certification;
        if ("layout/view_cetelem_advert_block_0".equals(tag)) return ru.albenix.amru.R.layout.view_cetelem_advert_block;
        if ("layout/view_cetelem_calc_error_0".equals(tag)) return ru.albenix.amru.R.layout.view_cetelem_calc_error;
        if ("layout/view_complaint_button_0".equals(tag)) return ru.albenix.amru.R.layout.view_complaint_button;
        if ("layout/view_price_stat_popup_0".equals(tag)) return ru.albenix.amru.R.layout.view_price_stat_popup;
        // Any tag not listed ends here. That includes a tag for a known layout with another folder
        // prefix, such as layout-v21/fragment_about_0.
        return 0;
    }
}
