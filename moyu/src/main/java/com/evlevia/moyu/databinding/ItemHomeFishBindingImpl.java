/*
 * Binds a layout holding a text view and four cells, each a clickable row with an image and a
 * title, to a HomeFishViewModel. The view model supplies four ObservableField<Fish> entries and
 * five click commands. Each ObservableField and the Fish it currently holds are watched in
 * separate slots, so both replacing a Fish and editing one of its properties are noticed. Every
 * change only ORs a bit into mDirtyFlags. executeBindings takes and clears those bits, re-reads
 * the affected entries and writes only the views whose masks match.
 */
package com.evlevia.moyu.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evlevia.moyu.R;

public class ItemHomeFishBindingImpl extends ItemHomeFishBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.ImageView mboundView9;

    public ItemHomeFishBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 14 views by index: 0 is the root, 1 is the text view, and each
        // cell takes three indices for row, image and title (2–4, 5–7, 8–10, 11–13).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemHomeFishBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are eight observed slots. Slots 3 to 6 hold the ObservableFields item3, item4,
        // item1 and item2, and slots 0, 1, 2 and 7 hold the Fish objects taken from item2, item1,
        // item4 and item3.
        super(bindingComponent, root, 8
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // This must run after every view field is assigned, since the rebind it schedules writes
        // to them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20000 is in every mask in executeBindings, and it is the only bit that
                // triggers the block applying proportions and default images, so that setup
                // happens only on this full pass.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this is true from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 147 is the only variable id accepted; any other id changes nothing and returns false.
        if (147 == variableId) {
            setHomeFishViewModel((com.evlevia.moyu.view.fragment.home.HomeFishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHomeFishViewModel(@Nullable com.evlevia.moyu.view.fragment.home.HomeFishViewModel HomeFishViewModel) {
        this.mHomeFishViewModel = HomeFishViewModel;
        synchronized(this) {
            // 0x100 is in every entry mask and in the command mask, so a new view model re-reads
            // all four entries, re-registers their slots and rebinds all five commands.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(147);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number identifies which object changed, matching the updateRegistration calls
        // in executeBindings. Each cast must match what that slot was given: an ObservableField
        // for slots 3 to 6 and a Fish for the others.
        switch (localFieldId) {
            case 0 :
                return onChangeHomeFishViewModelItem2Get((com.lanlalin.common.entity.Fish) object, fieldId);
            case 1 :
                return onChangeHomeFishViewModelItem1Get((com.lanlalin.common.entity.Fish) object, fieldId);
            case 2 :
                return onChangeHomeFishViewModelItem4Get((com.lanlalin.common.entity.Fish) object, fieldId);
            case 3 :
                return onChangeHomeFishViewModelItem3((android.databinding.ObservableField<com.lanlalin.common.entity.Fish>) object, fieldId);
            case 4 :
                return onChangeHomeFishViewModelItem4((android.databinding.ObservableField<com.lanlalin.common.entity.Fish>) object, fieldId);
            case 5 :
                return onChangeHomeFishViewModelItem1((android.databinding.ObservableField<com.lanlalin.common.entity.Fish>) object, fieldId);
            case 6 :
                return onChangeHomeFishViewModelItem2((android.databinding.ObservableField<com.lanlalin.common.entity.Fish>) object, fieldId);
            case 7 :
                return onChangeHomeFishViewModelItem3Get((com.lanlalin.common.entity.Fish) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem2Get(com.lanlalin.common.entity.Fish HomeFishViewModelItem2, int fieldId) {
        // For a watched Fish, field id 0 means the whole object changed and sets that Fish's
        // general bit, while 10 and 5 set its picUrl and title bits. Any other id returns false
        // and causes no rebind. Here, for item2's Fish, the bits are 0x1, 0x200 and 0x400.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem1Get(com.lanlalin.common.entity.Fish HomeFishViewModelItem1, int fieldId) {
        // For item1's Fish, the bits are 0x2 for the whole object, 0x800 for picUrl and 0x1000 for
        // title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem4Get(com.lanlalin.common.entity.Fish HomeFishViewModelItem4, int fieldId) {
        // For item4's Fish, the bits are 0x4 for the whole object, 0x2000 for picUrl and 0x4000
        // for title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem3(android.databinding.ObservableField<com.lanlalin.common.entity.Fish> HomeFishViewModelItem3, int fieldId) {
        // An ObservableField reports only id 0, raised by its set(). Bit 0x8 makes executeBindings
        // fetch item3's new value and move slot 7 onto it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem3Get(com.lanlalin.common.entity.Fish HomeFishViewModelItem3, int fieldId) {
        // For item3's Fish, the bits are 0x80 for the whole object, 0x8000 for picUrl and 0x10000
        // for title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem4(android.databinding.ObservableField<com.lanlalin.common.entity.Fish> HomeFishViewModelItem4, int fieldId) {
        // This works like item3's field handler, for item4 with bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem1(android.databinding.ObservableField<com.lanlalin.common.entity.Fish> HomeFishViewModelItem1, int fieldId) {
        // This works like item3's field handler, for item1 with bit 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeFishViewModelItem2(android.databinding.ObservableField<com.lanlalin.common.entity.Fish> HomeFishViewModelItem2, int fieldId) {
        // This works like item3's field handler, for item2 with bit 0x40.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a notification that arrives while views
            // are being written sets new bits for the next pass rather than being wiped.
            mDirtyFlags = 0;
        }
        java.lang.String homeFishViewModelItem3GetTitle = null;
        com.lanlalin.common.command.ReplyCommand homeFishViewModelOnClickItem1Commend = null;
        com.lanlalin.common.command.ReplyCommand homeFishViewModelOnClickItem4Commend = null;
        com.lanlalin.common.command.ReplyCommand homeFishViewModelOnClickMoreCommand = null;
        com.evlevia.moyu.view.fragment.home.HomeFishViewModel HomeFishViewModel = mHomeFishViewModel;
        android.databinding.ObservableField<com.lanlalin.common.entity.Fish> homeFishViewModelItem4 = null;
        com.lanlalin.common.entity.Fish homeFishViewModelItem4Get = null;
        java.lang.String homeFishViewModelItem1GetPicUrl = null;
        java.lang.String homeFishViewModelItem1GetTitle = null;
        android.databinding.ObservableField<com.lanlalin.common.entity.Fish> homeFishViewModelItem3 = null;
        java.lang.String homeFishViewModelItem2GetPicUrl = null;
        com.lanlalin.common.command.ReplyCommand homeFishViewModelOnClickItem2Commend = null;
        com.lanlalin.common.entity.Fish homeFishViewModelItem3Get = null;
        com.lanlalin.common.command.ReplyCommand homeFishViewModelOnClickItem3Commend = null;
        java.lang.String homeFishViewModelItem2GetTitle = null;
        android.databinding.ObservableField<com.lanlalin.common.entity.Fish> homeFishViewModelItem2 = null;
        java.lang.String homeFishViewModelItem4GetTitle = null;
        java.lang.String homeFishViewModelItem3GetPicUrl = null;
        com.lanlalin.common.entity.Fish homeFishViewModelItem2Get = null;
        android.databinding.ObservableField<com.lanlalin.common.entity.Fish> homeFishViewModelItem1 = null;
        java.lang.String homeFishViewModelItem4GetPicUrl = null;
        com.lanlalin.common.entity.Fish homeFishViewModelItem1Get = null;

        // 0x3ffff covers all 18 bits in use, so the reads below are skipped only when nothing at
        // all is dirty.
        if ((dirtyFlags & 0x3ffffL) != 0) {


                // The commands depend only on the view model (0x100) or a full pass (0x20000);
                // with a null view model all five stay null.
                if ((dirtyFlags & 0x20100L) != 0) {

                        if (HomeFishViewModel != null) {
                            // read HomeFishViewModel.onClickItem1Commend
                            homeFishViewModelOnClickItem1Commend = HomeFishViewModel.onClickItem1Commend;
                            // read HomeFishViewModel.onClickMoreCommand
                            homeFishViewModelOnClickMoreCommand = HomeFishViewModel.onClickMoreCommand;
                            // read HomeFishViewModel.onClickItem4Commend
                            homeFishViewModelOnClickItem4Commend = HomeFishViewModel.onClickItem4Commend;
                            // read HomeFishViewModel.onClickItem2Commend
                            homeFishViewModelOnClickItem2Commend = HomeFishViewModel.onClickItem2Commend;
                            // read HomeFishViewModel.onClickItem3Commend
                            homeFishViewModelOnClickItem3Commend = HomeFishViewModel.onClickItem3Commend;
                        }
                }


                // Each entry block has the same shape; this one runs for item3's field (0x8), its
                // Fish (0x80), picUrl (0x8000), title (0x10000), a new view model or a full pass.
                // The field and its Fish are re-read and re-registered before any property is
                // read, so both slots follow the current objects even when only the title changed.
                if ((dirtyFlags & 0x38188L) != 0) {


                        if (HomeFishViewModel != null) {
                            // read HomeFishViewModel.item3
                            homeFishViewModelItem3 = HomeFishViewModel.item3;
                        }
                    // This points slot 3 at the view model's current item3 field, or at null when
                    // the view model is null.
                    updateRegistration(3, homeFishViewModelItem3);


                        if (homeFishViewModelItem3 != null) {
                            // read HomeFishViewModel.item3.get()
                            homeFishViewModelItem3Get = homeFishViewModelItem3.get();
                        }
                    // Slot 7 has to follow whichever Fish item3 now holds, so that edits to a Fish
                    // which has replaced the old one are still noticed.
                    updateRegistration(7, homeFishViewModelItem3Get);


                    // picUrl is re-read for every bit of this block except the title bit, because
                    // 0x28188 leaves out 0x10000.
                    if ((dirtyFlags & 0x28188L) != 0) {

                                if (homeFishViewModelItem3Get != null) {
                                    // read HomeFishViewModel.item3.get().picUrl
                                    homeFishViewModelItem3GetPicUrl = homeFishViewModelItem3Get.getPicUrl();
                                }
                    }
                    // Example: a title change in item3's Fish sets 0x10000. 0x38188 and 0x30188
                    // match it but 0x28188 does not, so only the title at index 10 is written.
                    if ((dirtyFlags & 0x30188L) != 0) {

                                if (homeFishViewModelItem3Get != null) {
                                    // read HomeFishViewModel.item3.get().title
                                    homeFishViewModelItem3GetTitle = homeFishViewModelItem3Get.getTitle();
                                }
                    }
                }


                // The item4 block uses field bit 0x10, Fish bit 0x4, picUrl bit 0x2000 and title
                // bit 0x4000, and it feeds the image and title at indices 12 and 13.
                if ((dirtyFlags & 0x26114L) != 0) {


                        if (HomeFishViewModel != null) {
                            // read HomeFishViewModel.item4
                            homeFishViewModelItem4 = HomeFishViewModel.item4;
                        }
                    updateRegistration(4, homeFishViewModelItem4);


                        if (homeFishViewModelItem4 != null) {
                            // read HomeFishViewModel.item4.get()
                            homeFishViewModelItem4Get = homeFishViewModelItem4.get();
                        }
                    updateRegistration(2, homeFishViewModelItem4Get);


                    if ((dirtyFlags & 0x24114L) != 0) {

                                if (homeFishViewModelItem4Get != null) {
                                    // read HomeFishViewModel.item4.get().title
                                    homeFishViewModelItem4GetTitle = homeFishViewModelItem4Get.getTitle();
                                }
                    }
                    if ((dirtyFlags & 0x22114L) != 0) {

                                if (homeFishViewModelItem4Get != null) {
                                    // read HomeFishViewModel.item4.get().picUrl
                                    homeFishViewModelItem4GetPicUrl = homeFishViewModelItem4Get.getPicUrl();
                                }
                    }
                }


                // Example: item1.set(newFish) raises id 0 on slot 5 and sets 0x20. Of the four
                // entry masks only 0x21922 contains it, and 0x20922 and 0x21122 do too, so only
                // item1's image and title (indices 3 and 4) are rewritten.
                if ((dirtyFlags & 0x21922L) != 0) {


                        if (HomeFishViewModel != null) {
                            // read HomeFishViewModel.item1
                            homeFishViewModelItem1 = HomeFishViewModel.item1;
                        }
                    updateRegistration(5, homeFishViewModelItem1);


                        if (homeFishViewModelItem1 != null) {
                            // read HomeFishViewModel.item1.get()
                            homeFishViewModelItem1Get = homeFishViewModelItem1.get();
                        }
                    updateRegistration(1, homeFishViewModelItem1Get);


                    if ((dirtyFlags & 0x20922L) != 0) {

                                if (homeFishViewModelItem1Get != null) {
                                    // read HomeFishViewModel.item1.get().picUrl
                                    homeFishViewModelItem1GetPicUrl = homeFishViewModelItem1Get.getPicUrl();
                                }
                    }
                    if ((dirtyFlags & 0x21122L) != 0) {

                                if (homeFishViewModelItem1Get != null) {
                                    // read HomeFishViewModel.item1.get().title
                                    homeFishViewModelItem1GetTitle = homeFishViewModelItem1Get.getTitle();
                                }
                    }
                }


                // The item2 block uses field bit 0x40, Fish bit 0x1, picUrl bit 0x200 and title
                // bit 0x400, and it feeds indices 6 and 7.
                if ((dirtyFlags & 0x20741L) != 0) {


                        if (HomeFishViewModel != null) {
                            // read HomeFishViewModel.item2
                            homeFishViewModelItem2 = HomeFishViewModel.item2;
                        }
                    updateRegistration(6, homeFishViewModelItem2);


                        if (homeFishViewModelItem2 != null) {
                            // read HomeFishViewModel.item2.get()
                            homeFishViewModelItem2Get = homeFishViewModelItem2.get();
                        }
                    // Slot 0 receives item2's Fish, because slot numbers do not follow entry
                    // numbers.
                    updateRegistration(0, homeFishViewModelItem2Get);


                    if ((dirtyFlags & 0x20341L) != 0) {

                                if (homeFishViewModelItem2Get != null) {
                                    // read HomeFishViewModel.item2.get().picUrl
                                    homeFishViewModelItem2GetPicUrl = homeFishViewModelItem2Get.getPicUrl();
                                }
                    }
                    if ((dirtyFlags & 0x20541L) != 0) {

                                if (homeFishViewModelItem2Get != null) {
                                    // read HomeFishViewModel.item2.get().title
                                    homeFishViewModelItem2GetTitle = homeFishViewModelItem2Get.getTitle();
                                }
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x20100L) != 0) {

            // The text view at index 1 gets the more command, and each cell's row layout, rather
            // than its image, gets that cell's item command: index 2 for item1, 5 for item2, 8 for
            // item3 and 11 for item4.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView1, homeFishViewModelOnClickMoreCommand);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView11, homeFishViewModelOnClickItem4Commend);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView2, homeFishViewModelOnClickItem1Commend);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView5, homeFishViewModelOnClickItem2Commend);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.clickCommand(this.mboundView8, homeFishViewModelOnClickItem3Commend);
        }
        if ((dirtyFlags & 0x30188L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, homeFishViewModelItem3GetTitle);
        }
        if ((dirtyFlags & 0x20000L) != 0) {

            // This block runs only when 0x20000 is set, so the 0.17f proportion and the
            // ic_pic_dafult load with a null URL are applied to all four images on a full pass,
            // never on a field change.
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView12, 0.17f);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView12, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView3, 0.17f);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView3, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView6, 0.17f);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView6, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
            com.lanlalin.common.binding.adapter.ViewBindingAdapters.viewProportion(this.mboundView9, 0.17f);
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadImage(this.mboundView9, null, R.mipmap.ic_pic_dafult, 0, 0.0f);
        }
        // This runs after the block above in the same pass, so on a full pass each image first
        // gets the ic_pic_dafult load and then loadCirCleImage with its entry's picUrl. That URL
        // is null when the entry or its Fish is null.
        if ((dirtyFlags & 0x22114L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView12, homeFishViewModelItem4GetPicUrl, 0, 0, 1, 5);
        }
        if ((dirtyFlags & 0x24114L) != 0) {

            // item4's title goes to index 13 whenever its field, its Fish, its title bit, the view
            // model or a full pass is dirty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, homeFishViewModelItem4GetTitle);
        }
        if ((dirtyFlags & 0x20922L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView3, homeFishViewModelItem1GetPicUrl, 0, 0, 1, 5);
        }
        if ((dirtyFlags & 0x21122L) != 0) {

            // item1's title goes to index 4; a picUrl-only change (0x800) leaves it untouched
            // because 0x21122 omits that bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, homeFishViewModelItem1GetTitle);
        }
        if ((dirtyFlags & 0x20341L) != 0) {

            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView6, homeFishViewModelItem2GetPicUrl, 0, 0, 1, 5);
        }
        if ((dirtyFlags & 0x20541L) != 0) {

            // item2's title goes to index 7, written with null when item2 or its Fish is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, homeFishViewModelItem2GetTitle);
        }
        if ((dirtyFlags & 0x28188L) != 0) {

            // item3's image is at index 9; its title at index 10 was written earlier under
            // 0x30188.
            com.lanlalin.common.binding.adapter.ImageViewBindingAdapters.loadCirCleImage(this.mboundView9, homeFishViewModelItem3GetPicUrl, 0, 0, 1, 5);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): HomeFishViewModel.item2.get()
        flag 1 (0x2L): HomeFishViewModel.item1.get()
        flag 2 (0x4L): HomeFishViewModel.item4.get()
        flag 3 (0x8L): HomeFishViewModel.item3
        flag 4 (0x10L): HomeFishViewModel.item4
        flag 5 (0x20L): HomeFishViewModel.item1
        flag 6 (0x40L): HomeFishViewModel.item2
        flag 7 (0x80L): HomeFishViewModel.item3.get()
        flag 8 (0x100L): HomeFishViewModel
        flag 9 (0x200L): HomeFishViewModel.item2.get().picUrl
        flag 10 (0x400L): HomeFishViewModel.item2.get().title
        flag 11 (0x800L): HomeFishViewModel.item1.get().picUrl
        flag 12 (0x1000L): HomeFishViewModel.item1.get().title
        flag 13 (0x2000L): HomeFishViewModel.item4.get().picUrl
        flag 14 (0x4000L): HomeFishViewModel.item4.get().title
        flag 15 (0x8000L): HomeFishViewModel.item3.get().picUrl
        flag 16 (0x10000L): HomeFishViewModel.item3.get().title
        flag 17 (0x20000L): null
    flag mapping end*/
}
