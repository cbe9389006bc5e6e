/*
 * Keeps a list's rows in step with the model's data: addItems, clearItems and the remove and
 * replace handlers change the model's data list and the observable list of row view models
 * together. The list view shows itemViewModel through itemBinding and reads its loading state and
 * empty text from viewStyle. Rows are destroyed whenever they leave the list and when the list
 * view model is destroyed.
 */
package com.lanlalin.common.base.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.lanlalin.common.base.model.IListModel;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.ListViewStyle;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.msg.RemoveMsg;
import com.lanlalin.common.widget.rv.msg.ReplaceMsg;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The view model of a list: one row view model per loaded item, bound with the row layout that the
 * model picks. It listens on the model's tokens from the start and stops in onDestroy.
 */
public abstract class ListViewModel<T> extends ViewModel {
    protected IListModel<T> model;
    public final ListViewStyle viewStyle = new ListViewStyle();
    private final ObservableList<ListItemViewModel<T>> itemViewModel = new ObservableArrayList<>();
    public final ItemBinding<ListItemViewModel<T>> itemBinding;
    public ReplyCommand onRefreshCommand = new ReplyCommand(this::onRefresh);

    public ListViewModel(Context context, IListModel<T> model) {
        this.context = context;
        this.model = model;
        // The callback reads the model field at bind time, and the model picks the row's layout
        // and variable on the binding for each position.
        this.itemBinding = ItemBinding.of((binding, position, item) -> {
            if (this.model != null) {
                this.model.onBind(binding, position, item);
            }
        });
        // Registration happens in the constructor, so messages on the model's tokens can arrive as
        // soon as this object exists.
        registerMessenger();
    }

    public abstract void onRefresh();

    public ObservableList<ListItemViewModel<T>> getItemViewModel() {
        return itemViewModel;
    }

    public void showEmptyView(String text) {
        viewStyle.setEmptyText(text);
    }

    public void setRefreshing(boolean refreshing) {
        viewStyle.setRefreshing(refreshing);
    }

    public void addItems(List<T> items) {
        // The data list and the row list grow together, and each new item gets its row view model
        // from the model.
        model.getData().addAll(items);
        for (T item : items) {
            itemViewModel.add(model.getItemViewModel(item));
        }
    }

    public void clearItems() {
        model.getData().clear();
        // Rows are destroyed before the list empties, so each can release what it holds.
        for (ListItemViewModel<T> item : itemViewModel) {
            item.onDestroy();
        }
        itemViewModel.clear();
    }

    /** A load succeeded: the model's empty text stands in for rows it did not bring. */
    public void onSuccess() {
        setRefreshing(false);
        showEmptyView(emptyText());
    }

    /** A load failed: the message, or the model's empty text when there is none. */
    public void onError(String message) {
        setRefreshing(false);
        showEmptyView(message != null ? message : emptyText());
    }

    private String emptyText() {
        // A resource id of 0 means the model has no empty text, and null is shown instead.
        return model == null || model.getEmptyText() == 0 ? null : context.getString(model.getEmptyText());
    }

    private void remove(Object item) {
        for (int i = 0; i < itemViewModel.size(); i++) {
            // Only the first row whose item equals the given one goes; its item leaves the model's
            // data and its view model is destroyed.
            if (itemViewModel.get(i).getItem().equals(item)) {
                model.getData().remove(itemViewModel.get(i).getItem());
                itemViewModel.remove(i).onDestroy();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void registerMessenger() {
        if (model == null) {
            return;
        }
        // Each token is optional, and a null one leaves that message unheard. Refresh reloads,
        // remove drops one item, and replace swaps every row for the message's items.
        if (model.getRefreshToken() != null) {
            Messenger.getDefault().register(this, model.getRefreshToken(), RefreshMsg.class, msg -> onRefresh());
        }
        if (model.getRemoveToken() != null) {
            Messenger.getDefault().register(this, model.getRemoveToken(), RemoveMsg.class, msg -> remove(msg.getItem()));
        }
        if (model.getReplaceToken() != null) {
            Messenger.getDefault().register(this, model.getReplaceToken(), ReplaceMsg.class, msg -> {
                clearItems();
                addItems((List<T>) msg.getItems());
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all of this view model's registrations, whatever token they were made under.
        Messenger.getDefault().unregister(this);
        for (ListItemViewModel<T> item : itemViewModel) {
            item.onDestroy();
        }
    }
}
