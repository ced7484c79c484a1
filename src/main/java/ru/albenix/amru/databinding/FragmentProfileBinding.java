/*
 * Connects the fragment_profile layout to a ProfileViewModel. Static factories inflate or wrap a
 * view tree, and the constructor finds twelve view slots and keeps typed references to them.
 * executeBindings then copies the model's name, email and formatted phone into text views and
 * switches the visibility of the login frame, the user-info block and each text field. One long of
 * dirty bits, guarded by this object's monitor, is shared by setModel, invalidateAll,
 * hasPendingBindings and executeBindings. Setters and invalidation raise bits and request a
 * rebind; executeBindings reads and clears them before it touches any view.
 */
package ru.albenix.amru.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FragmentProfileBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so null is passed to mapBindings for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 6 to 11 of the bindings array. Slots 0 to 5 are the views found
     * through binding tags, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(ru.albenix.amru.R.id.appBarLayout, 6);
        sViewsWithIds.put(ru.albenix.amru.R.id.toolbar, 7);
        sViewsWithIds.put(ru.albenix.amru.R.id.iv_avatar, 8);
        sViewsWithIds.put(ru.albenix.amru.R.id.tv_login, 9);
        sViewsWithIds.put(ru.albenix.amru.R.id.menuListView, 10);
        sViewsWithIds.put(ru.albenix.amru.R.id.bottomNavigation, 11);
    }

    public final android.support.design.widget.AppBarLayout appBarLayout;
    @NonNull
    public final ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation bottomNavigation;
    @NonNull
    public final android.widget.FrameLayout flLogin;
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.LinearLayout llUserInfo;
    public final android.support.v7.widget.RecyclerView menuListView;
    /**
     * Bit 0x1 means the model was set and bit 0x2 means full invalidation. Starting at -1 sets
     * every bit, so the binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;
    /**
     * May be null; executeBindings then treats every text as null.
     */
    private ru.albenix.amru.ui.fragments.profile.ProfileViewModel mModel;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvEmail;
    public final android.widget.TextView tvLogin;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvPhone;

    public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Zero observed local fields, so no object inside the model is watched for changes.
        super(bindingComponent, root, 0);
        // The slot count 12 must exceed the highest index used, 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[6];
        this.bottomNavigation = (ru.albenix.amru.ui.widgets.bottomnavigation.AmruBottomNavigation) bindings[11];
        this.flLogin = (android.widget.FrameLayout) bindings[5];
        // Drops the marker tag that was used to find this view, so the view's ordinary tag is left
        // free.
        this.flLogin.setTag(null);
        this.ivAvatar = (android.widget.ImageView) bindings[8];
        this.llUserInfo = (android.widget.LinearLayout) bindings[1];
        this.llUserInfo.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuListView = (android.support.v7.widget.RecyclerView) bindings[10];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[7];
        this.tvEmail = (android.widget.TextView) bindings[4];
        this.tvEmail.setTag(null);
        this.tvLogin = (android.widget.TextView) bindings[9];
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvPhone = (android.widget.TextView) bindings[3];
        this.tvPhone.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from the view.
        setRootTag(root);
        // Sets bit 0x2, so the first pass fills the views even if setModel is never called.
        invalidateAll();
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id and attaches the tree to root
        // only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<FragmentProfileBinding>inflate(inflater, ru.albenix.amru.R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's tag is checked.
        return bind(inflater.inflate(ru.albenix.amru.R.layout.fragment_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag. Any other tag, including null, throws
        // before a binding is built.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which is enough because executeBindings acts on either bit.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that executeBindings holds while it clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // id of the "model" variable
            case 29:
                setModel((ru.albenix.amru.ui.fragments.profile.ProfileViewModel) variable);
                break;
            default:
                // Returning false tells the caller the id is not a variable of this layout.
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ru.albenix.amru.ui.fragments.profile.ProfileViewModel model) {
        // The model is stored before the bit is raised, so the pass triggered by the bit reads the
        // new model.
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(29);
        // Schedules a pass rather than binding the views straight away.
        super.requestRebind();
    }

    @Nullable
    public ru.albenix.amru.ui.fragments.profile.ProfileViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes made inside the model never mark this binding dirty.
        // Views refresh only after setModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setModel that races with
        // this pass raises a bit again and so earns another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPhone = null;
        boolean modelPhoneIsEmpty = false;
        java.lang.String formattedPhoneModelPhone = null;
        // Reads the model once, so the whole pass works from one reference.
        ru.albenix.amru.ui.fragments.profile.ProfileViewModel model = mModel;
        java.lang.String modelEmail = null;
        boolean modelIsEmpty = false;
        ru.albenix.amru.service.IAuthorizer modelAuthorizer = null;
        java.lang.String modelName = null;
        boolean modelNameIsEmpty = false;
        boolean modelIsAuthorized = false;
        boolean loginVisible = false;
        boolean phoneVisible = false;
        boolean emailVisible = false;
        boolean nameVisible = false;

        // The mask 0x3 covers both the model bit and the invalidation bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model all strings stay null and TextUtils.isEmpty(null) is true, so the
            // name, email and phone views each get false. The authorizer is also null, so
            // modelIsAuthorized stays false.
            if (model != null) {
                // read model.phone
                modelPhone = model.getPhone();
                // read model.email
                modelEmail = model.getEmail();
                // read model.authorizer
                modelAuthorizer = model.getAuthorizer();
                // read model.name
                modelName = model.getName();
            }

            // read TextUtils.isEmpty(model.phone)
            modelPhoneIsEmpty = android.text.TextUtils.isEmpty(modelPhone);
            // read Convert.getFormattedPhone(model.phone)
            formattedPhoneModelPhone = ru.albenix.amru.utils.Convert.getFormattedPhone(modelPhone);
            // read TextUtils.isEmpty(model.email)
            modelIsEmpty = android.text.TextUtils.isEmpty(modelEmail);
            // read TextUtils.isEmpty(model.name)
            modelNameIsEmpty = android.text.TextUtils.isEmpty(modelName);
            // read model.authorizer.isAuthorized()
            if (modelAuthorizer != null) {
                // A null authorizer counts as not authorized.
                modelIsAuthorized = modelAuthorizer.isAuthorized();
            }
            // Example: a phone of "" is empty, so phoneVisible is false and tvPhone gets false,
            // while a non-empty email still gives emailVisible true.
            phoneVisible = !modelPhoneIsEmpty;
            emailVisible = !modelIsEmpty;
            nameVisible = !modelNameIsEmpty;
            // flLogin always receives the negation of the value passed to llUserInfo.
            loginVisible = !modelIsAuthorized;
        }

        // Views are written only when the model bit or the invalidation bit was set. Otherwise the
        // locals keep their defaults and are not used.
        if ((dirtyFlags & 0x3L) != 0) {
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.flLogin, loginVisible);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.llUserInfo, modelIsAuthorized);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, modelEmail);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tvEmail, emailVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, modelName);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tvName, nameVisible);
            // The text is the formatted phone, but the visibility is decided by whether the raw
            // phone is empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, formattedPhoneModelPhone);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tvPhone, phoneVisible);
        }
    }
}
