/*
 * Binds the check-order screen's views to a CheckOrderViewModel. The setter stores the view model,
 * and bits in a long dirty mask record what changed; executeBindings later reads the marked values
 * and pushes them into texts, enabled states, an image load and click or input commands. Nine
 * members of the view model are watched through listener slots 0 to 8: address, plan and seven
 * ObservableFields. A change to one of them sets its own bit through onFieldChange, while
 * replacing the view model or calling invalidateAll sets a bit that refreshes everything. Outside
 * the constructor, the mask is read and written only under this object's lock.
 */
package com.evlevia.moyu.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.entity.Plan;
import com.evlevia.moyu.view.fragment.checkorder.CheckOrderViewModel;
import com.lanlalin.common.binding.adapter.CheckBoxBindingAdapters;
import com.lanlalin.common.binding.adapter.EditTextBindingAdapters;
import com.lanlalin.common.binding.adapter.ImageViewBindingAdapters;
import com.lanlalin.common.binding.adapter.RadioGroupBindingAdapters;
import com.lanlalin.common.binding.adapter.ViewBindingAdapters;
import com.lanlalin.common.command.ReplyCommand;

/**
 * Keeps the views at binding indexes 0 to 19 in final fields, except 13 and 15, which reach the
 * superclass as tvCoupon and rgPay.
 */
public class FragmentCheckOrderBindingImpl extends FragmentCheckOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings receives null for them.
        sIncludes = null;
        // Views that carry an id but no binding expression are given slots 20 to 23 of the
        // bindings array, and the superclass constructor receives them as its typed fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvName, 20);
        sViewsWithIds.put(R.id.ivArrow, 21);
        sViewsWithIds.put(R.id.rbWeChat, 22);
        sViewsWithIds.put(R.id.rbAlPay, 23);
    }
    /**
     * Root layout at index 0. It is stored and its tag is reset, but executeBindings never pushes
     * a value into it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final ImageView mboundView11;
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final EditText mboundView14;
    @NonNull
    private final CheckBox mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final Button mboundView19;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final ImageButton mboundView9;

    /**
     * Scans the inflated tree into a 24-slot array, one slot for each view index from 0 to 23,
     * then hands that array to the private constructor.
     */
    public FragmentCheckOrderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentCheckOrderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of listener slots, which matches localFieldId 0 to 8 in
        // onFieldChange and the slot indexes passed to updateRegistration. The other arguments
        // pass slots 21, 23, 22, 15, 13 and 20 to the superclass as its typed view fields.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioGroup) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            );
        // Starts with every bit set, so the binding already reports pending work before
        // invalidateAll narrows the mask.
        this.mDirtyFlags = 0xffffffffffffffffL;

        // Each view's tag is set back to null once the view has been captured in its field. The
        // same is done below for every stored view and for rgPay and tvCoupon.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.EditText) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.CheckBox) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.Button) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageButton) bindings[9];
        this.mboundView9.setTag(null);
        this.rgPay.setTag(null);
        this.tvCoupon.setTag(null);
        // Links the root view to this binding. invalidateAll then marks a full refresh and
        // requests the first bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the whole mask with bit 0x400 alone. Every test in executeBindings uses a mask that
     * includes 0x400, so the next pass re-reads and re-applies every expression, which covers any
     * listener bits that this assignment discards.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set. executeBindings clears the mask as its first
     * step, so this turns false as soon as a pass has begun.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 53 is accepted, and it is routed to setCheckOrderViewModel. Any other id
     * returns false and changes nothing. For id 53, a value of another type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (53 == variableId) {
            setCheckOrderViewModel((CheckOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckOrderViewModel(@Nullable CheckOrderViewModel CheckOrderViewModel) {
        this.mCheckOrderViewModel = CheckOrderViewModel;
        synchronized(this) {
            // Bit 0x200 marks the view model itself as replaced. Every block in executeBindings
            // tests a mask that contains it, so a new view model re-reads all values and rebinds
            // all commands, and a null view model resets them to defaults.
            mDirtyFlags |= 0x200L;
        }
        // Notifies with the same id, 53, that setVariable matches, then schedules a rebind.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot number used
     * in updateRegistration: slot 0 is address, slot 4 is plan, and the other slots are the view
     * model's ObservableFields. A true return means a bit was set and a rebind is needed. An
     * unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckOrderViewModelAddress((Address) object, fieldId);
            case 1 :
                return onChangeCheckOrderViewModelSubtractionEnable((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeCheckOrderViewModelTotalPrice((ObservableField<Double>) object, fieldId);
            case 3 :
                return onChangeCheckOrderViewModelCheckId((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeCheckOrderViewModelPlan((Plan) object, fieldId);
            case 5 :
                return onChangeCheckOrderViewModelCount((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onChangeCheckOrderViewModelAddEnable((ObservableField<Boolean>) object, fieldId);
            case 7 :
                return onChangeCheckOrderViewModelCouponText((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeCheckOrderViewModelIsPaying((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers owns one bit: 0x1 address, 0x2 subtractionEnable, 0x4 totalPrice, 0x8
     * checkId, 0x10 plan, 0x20 count, 0x40 addEnable, 0x80 couponText, 0x100 isPaying. Only a
     * change reported with fieldId 0 sets the bit. A change reported under any other property id
     * returns false and refreshes nothing; for example, an Address change reported only for a
     * single property leaves the name, phone and address texts as they were.
     */
    private boolean onChangeCheckOrderViewModelAddress(Address CheckOrderViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelSubtractionEnable(ObservableField<Boolean> CheckOrderViewModelSubtractionEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelTotalPrice(ObservableField<Double> CheckOrderViewModelTotalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelCheckId(ObservableField<Integer> CheckOrderViewModelCheckId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Plan follows the same rule as Address: only fieldId 0 marks bit 0x10, and that bit drives
     * the title, image, content and price views.
     */
    private boolean onChangeCheckOrderViewModelPlan(Plan CheckOrderViewModelPlan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelCount(ObservableField<Integer> CheckOrderViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelAddEnable(ObservableField<Boolean> CheckOrderViewModelAddEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelCouponText(ObservableField<String> CheckOrderViewModelCouponText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckOrderViewModelIsPaying(ObservableField<Boolean> CheckOrderViewModelIsPaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First it reads from the view model only the values whose mask bits are
     * set, guarding against null and converting them into locals. Then it writes those locals into
     * the views under the same masks. Each mask combines 0x600 (view model replaced or full
     * invalidation) with one listener bit, so a single field change touches only its own views.
     * For example, a count change gives dirtyFlags 0x20: it matches 0x620, so mboundView10 is
     * updated, but it fails 0x600, so no command is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the mask and clears it under the lock. A change that arrives during
        // this pass therefore sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals default to null, false or 0. A value that is not read because the view model
        // or its field is null reaches the views as that default.
        java.lang.String checkOrderViewModelCount = null;
        java.lang.Integer checkOrderViewModelCountGet = null;
        boolean checkOrderViewModelSubtractionEnableUnbox = false;
        CheckOrderViewModel checkOrderViewModel = mCheckOrderViewModel;
        java.lang.Boolean checkOrderViewModelAddEnable = null;
        boolean checkOrderViewModelAddEnableUnbox = false;
        java.lang.String checkOrderViewModelTotalPrice = null;
        java.lang.Boolean checkOrderViewModelSubtractionEnable = null;
        int checkOrderViewModelCheckId = 0;
        java.lang.String checkOrderViewModelAddressName = null;
        java.lang.Integer checkOrderViewModelCheckIdGet = null;
        java.lang.Boolean checkOrderViewModelIsPayingGet = null;
        boolean checkOrderViewModelNotPaying = false;
        java.lang.String checkOrderViewModelCouponTextGet = null;
        java.lang.String checkOrderViewModelPlanPrice = null;
        java.lang.Double checkOrderViewModelTotalPriceGet = null;
        java.lang.String checkOrderViewModelPlanPriceText = null;
        java.lang.String checkOrderViewModelPlanContent = null;
        java.lang.String checkOrderViewModelPlanImage = null;
        java.lang.String checkOrderViewModelAddressFullAddress = null;
        ReplyCommand<RadioGroupBindingAdapters.CheckedDataWrapper> checkOrderViewModelOnCheckCommand = null;
        Address checkOrderViewModelAddress = null;
        ReplyCommand<String> checkOrderViewModelOnInputCommand = null;
        ReplyCommand checkOrderViewModelOnCouponClickCommand = null;
        java.lang.String checkOrderViewModelAddressPhone = null;
        ReplyCommand<Boolean> checkOrderViewModelOnCheck = null;
        java.lang.String checkOrderViewModelPlanTitle = null;
        ReplyCommand checkOrderViewModelOnPayCommand = null;
        ReplyCommand checkOrderViewModelOnAddCommand = null;
        ReplyCommand checkOrderViewModelOnAddressCommand = null;
        ReplyCommand checkOrderViewModelOnSubtractionCommand = null;
        ReplyCommand checkOrderViewModelOnHtmlClickCommand = null;
        ObservableField<Boolean> isPaying = null;
        ObservableField<Integer> count = null;
        ObservableField<Boolean> subtractionEnable = null;
        ObservableField<Integer> checkId = null;
        ObservableField<Boolean> addEnable = null;
        ObservableField<String> couponText = null;
        Plan plan = null;
        ObservableField<Double> totalPrice = null;

        // 0x7ff covers all eleven bits, 0x1 through 0x400, so the read phase is skipped only when
        // nothing is dirty.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Commands are re-read only when the view model is replaced or everything is
            // invalidated, so an ObservableField change never rebinds these listeners. With a null
            // view model, all eight commands stay null and are passed to the adapters as null.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.onInputCommand
                        checkOrderViewModelOnInputCommand = checkOrderViewModel.onInputCommand;
                        // read checkOrderViewModel.onCouponClick
                        checkOrderViewModelOnCouponClickCommand = checkOrderViewModel.onCouponClick;
                        // read checkOrderViewModel.onCheck
                        checkOrderViewModelOnCheck = checkOrderViewModel.onCheck;
                        // read checkOrderViewModel.onPayCommand
                        checkOrderViewModelOnPayCommand = checkOrderViewModel.onPayCommand;
                        // read checkOrderViewModel.onAddCommand
                        checkOrderViewModelOnAddCommand = checkOrderViewModel.onAddCommand;
                        // read checkOrderViewModel.onAddressCommand
                        checkOrderViewModelOnAddressCommand = checkOrderViewModel.onAddressCommand;
                        // read checkOrderViewModel.onSubtractionCommand
                        checkOrderViewModelOnSubtractionCommand = checkOrderViewModel.onSubtractionCommand;
                        // read checkOrderViewModel.onHtmlClick
                        checkOrderViewModelOnHtmlClickCommand = checkOrderViewModel.onHtmlClick;
                    }
            }
            // Address is read under mask 0x601, which means the view model was replaced,
            // everything was invalidated, or the address itself changed.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.address
                        checkOrderViewModelAddress = checkOrderViewModel.address;
                    }
                    // Re-points listener slot 0 at whatever address is current, so onFieldChange
                    // case 0 follows the object now held by the view model rather than an earlier
                    // one.
                    updateRegistration(0, checkOrderViewModelAddress);


                    // When there is no address, name, phone and full address stay null, and
                    // setText receives null for all three.
                    if (checkOrderViewModelAddress != null) {
                        // read checkOrderViewModel.address.name
                        checkOrderViewModelAddressName = checkOrderViewModelAddress.getName();
                        // read checkOrderViewModel.address.phone
                        checkOrderViewModelAddressPhone = checkOrderViewModelAddress.getPhone();
                        // read checkOrderViewModel.address.fullAddress
                        checkOrderViewModelAddressFullAddress = checkOrderViewModelAddress.getFullAddress();
                    }
            }
            // safeUnbox turns a null Boolean into false. A missing subtractionEnable field or
            // value therefore disables mboundView9, the button that runs onSubtractionCommand.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.subtractionEnable
                        subtractionEnable = checkOrderViewModel.subtractionEnable;
                    }
                    updateRegistration(1, subtractionEnable);


                    if (subtractionEnable != null) {
                        // read checkOrderViewModel.subtractionEnable.get()
                        checkOrderViewModelSubtractionEnable = subtractionEnable.get();
                    }


                    // read (checkOrderViewModel.subtractionEnable.get())
                    checkOrderViewModelSubtractionEnableUnbox = android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelSubtractionEnable);
            }
            // totalPrice is unboxed before it is formatted. A null field or a null value becomes
            // 0.0 and shows as "0.0"; a value of 12.5 shows as "12.5".
            if ((dirtyFlags & 0x604L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.totalPrice
                        totalPrice = checkOrderViewModel.totalPrice;
                    }
                    updateRegistration(2, totalPrice);


                    if (totalPrice != null) {
                        // read checkOrderViewModel.totalPrice.get()
                        checkOrderViewModelTotalPriceGet = totalPrice.get();
                    }


                    // read (checkOrderViewModel.totalPrice.get())
                    checkOrderViewModelTotalPrice = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelTotalPriceGet));
            }
            // The radio-group command is read together with checkId under 0x608, so both are
            // rebound whenever the checked id changes, not only when the view model changes. A
            // null checkId unboxes to 0.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.checkId
                        checkId = checkOrderViewModel.checkId;
                        // read checkOrderViewModel.onCheckCommand
                        checkOrderViewModelOnCheckCommand = checkOrderViewModel.onCheckCommand;
                    }
                    updateRegistration(3, checkId);


                    if (checkId != null) {
                        // read checkOrderViewModel.checkId.get()
                        checkOrderViewModelCheckIdGet = checkId.get();
                    }


                    // read (checkOrderViewModel.checkId.get())
                    checkOrderViewModelCheckId = android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelCheckIdGet);
            }
            // Plan is registered on slot 4. Its getters and priceText() are called only for a
            // non-null plan; otherwise title, content and image stay null.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.plan
                        plan = checkOrderViewModel.plan;
                    }
                    updateRegistration(4, plan);


                    if (plan != null) {
                        // read checkOrderViewModel.plan.content
                        checkOrderViewModelPlanContent = plan.getContent();
                        // read checkOrderViewModel.plan.image
                        checkOrderViewModelPlanImage = plan.getImage();
                        // read checkOrderViewModel.plan.title
                        checkOrderViewModelPlanTitle = plan.getTitle();
                        // read checkOrderViewModel.plan.priceText()
                        checkOrderViewModelPlanPriceText = plan.priceText();
                    }


                    // read (checkOrderViewModel.plan.priceText())
                    checkOrderViewModelPlanPrice = java.lang.String.valueOf(checkOrderViewModelPlanPriceText);
            }
            // count is formatted like totalPrice, but as an int: null gives "0", and 3 gives "3".
            if ((dirtyFlags & 0x620L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.count
                        count = checkOrderViewModel.count;
                    }
                    updateRegistration(5, count);


                    if (count != null) {
                        // read checkOrderViewModel.count.get()
                        checkOrderViewModelCountGet = count.get();
                    }


                    // read (checkOrderViewModel.count.get())
                    checkOrderViewModelCount = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelCountGet));
            }
            // addEnable unboxes null to false, which disables mboundView11, the image that runs
            // onAddCommand.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.addEnable
                        addEnable = checkOrderViewModel.addEnable;
                    }
                    updateRegistration(6, addEnable);


                    if (addEnable != null) {
                        // read checkOrderViewModel.addEnable.get()
                        checkOrderViewModelAddEnable = addEnable.get();
                    }


                    // read (checkOrderViewModel.addEnable.get())
                    checkOrderViewModelAddEnableUnbox = android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelAddEnable);
            }
            // couponText is passed through without conversion, so a null value reaches tvCoupon as
            // null.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.couponText
                        couponText = checkOrderViewModel.couponText;
                    }
                    updateRegistration(7, couponText);


                    if (couponText != null) {
                        // read checkOrderViewModel.couponText.get()
                        checkOrderViewModelCouponTextGet = couponText.get();
                    }
            }
            // isPaying is unboxed and then inverted. A value of true yields false and disables the
            // pay button mboundView19. A null or false value yields true and enables it.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (checkOrderViewModel != null) {
                        // read checkOrderViewModel.isPaying
                        isPaying = checkOrderViewModel.isPaying;
                    }
                    updateRegistration(8, isPaying);


                    if (isPaying != null) {
                        // read checkOrderViewModel.isPaying.get()
                        checkOrderViewModelIsPayingGet = isPaying.get();
                    }


                    // read (!checkOrderViewModel.isPaying.get())
                    checkOrderViewModelNotPaying = android.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!android.databinding.ViewDataBinding.safeUnbox(checkOrderViewModelIsPayingGet)));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x600L) != 0) {

            // Attaches the eight commands to their views: the row that runs onAddressCommand, the
            // add image, the coupon row, the input field, the checkbox, the text that runs
            // onHtmlClick, the pay button and the minus button.
            ViewBindingAdapters.clickCommand(this.mboundView1, checkOrderViewModelOnAddressCommand);
            ViewBindingAdapters.clickCommand(this.mboundView11, checkOrderViewModelOnAddCommand);
            ViewBindingAdapters.clickCommand(this.mboundView12, checkOrderViewModelOnCouponClickCommand);
            // Only the last argument of editTextCommand is supplied; the two arguments before it
            // are always null here.
            EditTextBindingAdapters.editTextCommand(this.mboundView14, null, null, checkOrderViewModelOnInputCommand);
            CheckBoxBindingAdapters.onCheckedChangeListener(this.mboundView16, checkOrderViewModelOnCheck);
            ViewBindingAdapters.clickCommand(this.mboundView17, checkOrderViewModelOnHtmlClickCommand);
            ViewBindingAdapters.clickCommand(this.mboundView19, checkOrderViewModelOnPayCommand);
            ViewBindingAdapters.clickCommand(this.mboundView9, checkOrderViewModelOnSubtractionCommand);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // Writes the count string prepared in the read phase into mboundView10, between the
            // minus and add controls.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, checkOrderViewModelCount);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView11.setEnabled(checkOrderViewModelAddEnableUnbox);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // Shows the formatted total, for example "0.0" when no total is set.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, checkOrderViewModelTotalPrice);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            this.mboundView19.setEnabled(checkOrderViewModelNotPaying);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, checkOrderViewModelAddressName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, checkOrderViewModelAddressPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, checkOrderViewModelAddressFullAddress);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, checkOrderViewModelPlanTitle);
            // Loads plan.image into mboundView6. The arguments 0, 0, 1 and 10 are passed unchanged
            // on every plan refresh.
            ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, checkOrderViewModelPlanImage, 0, 0, 1, 10);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, checkOrderViewModelPlanContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, checkOrderViewModelPlanPrice);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // Enables or disables the minus button using the unboxed subtractionEnable value.
            this.mboundView9.setEnabled(checkOrderViewModelSubtractionEnableUnbox);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Gives rgPay both the command and the current checked id in one call, so the
            // selection state and its listener are always updated together under mask 0x608.
            RadioGroupBindingAdapters.onCheckedChangeListener(this.rgPay, checkOrderViewModelOnCheckCommand, checkOrderViewModelCheckId);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // Sets the coupon label to couponText's current value, which may be null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoupon, checkOrderViewModelCouponTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
