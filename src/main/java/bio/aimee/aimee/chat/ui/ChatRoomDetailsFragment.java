/*
 * Edits an existing SendBird group channel or creates a new one, depending on the arguments it is
 * given. In setUp, a connection list shows those people as a selectable list; otherwise a channel
 * url starts an asynchronous fetch that fills in the name, cover and members. A picked image is
 * kept as a local path. Done on the host activity runs validation, and a clean result either
 * updates the loaded channel or creates a channel holding the current user plus the connections,
 * then opens the chat room and finishes the host.
 */
package bio.aimee.aimee.chat.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.ConnectionSelectRecyclerAdapter;
import bio.aimee.aimee.chat.adapters.MemberRecyclerAdapter;
import bio.aimee.aimee.chat.models.ChatUser;
import bio.aimee.aimee.composites.AppInputLayout;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.fragments.MediaPickerFragment;
import bio.aimee.aimee.helpers.Activities;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.libs.validation.Validate;
import bio.aimee.aimee.libs.validation.Validator;

import butterknife.BindView;
import butterknife.OnClick;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRoomDetailsFragment extends MediaPickerFragment
        implements ChatRoomDetailsActivity.OnSubmitCallback, Validator.OnValidationListener {

    @BindView(R.id.recycler_view)   RecyclerView        mRecyclerView;
    @BindView(R.id.group_image)     ImageView           mGroupImage;
    @Validate
    @BindView(R.id.name_edit_text)  TextInputEditText   mNameView;

    private LinearLayoutManager mLayoutManager;

    private String                  mChannelUrl;
    /**
     * Set only when the fetch in setUp succeeds; stays null while the fetch is pending, on
     * failure, and whenever a connection list was supplied.
     */
    private GroupChannel            mChannel;
    /**
     * Path of an image picked in this session, null until one is chosen; when set, it is sent as
     * the cover file on update or create.
     */
    private String                  mGroupPicPath;
    private ArrayList<Connection>   mConnections;

    /**
     * Null arguments are left out of the bundle, so getExtras reads them back as null.
     */
    public static ChatRoomDetailsFragment newInstance(@Nullable String channelUrl,
                                                      @Nullable ArrayList<Connection> connections) {
        ChatRoomDetailsFragment fragment = new ChatRoomDetailsFragment();
        Bundle data = new Bundle();
        if (channelUrl != null)
            data.putString("aimee.intent.EXTRA_TEXT1", channelUrl);
        if (connections != null)
            data.putParcelableArrayList("aimee.intent.EXTRA_ARRAY1", connections);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers as the host's submit handler so the done button reaches onSubmitClicked.
        if (context instanceof ChatRoomDetailsActivity) {
            ((ChatRoomDetailsActivity) context).setOnSubmitCallback(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the registration so the host stops calling into a detached fragment.
        if (getContext() instanceof ChatRoomDetailsActivity) {
            ((ChatRoomDetailsActivity) getContext()).setOnSubmitCallback(null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_chat_group;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mChannelUrl  = extras.getString("aimee.intent.EXTRA_TEXT1");
        mConnections = extras.getParcelableArrayList("aimee.intent.EXTRA_ARRAY1");
    }

    @Override
    public void setUp() {
        super.setUp();
        setHasOptionsMenu(true);

        mLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);
        // A connection list takes precedence over a channel url. With neither, no adapter is set
        // and the list stays empty.
        if (mConnections != null) {
            mRecyclerView.setAdapter(new ConnectionSelectRecyclerAdapter(getContext(), mConnections));
        } else if (mChannelUrl != null) {
            // The result arrives asynchronously, so mChannel stays null until it succeeds;
            // onValidationCompleted checks for this.
            GroupChannel.getChannel(mChannelUrl, new GroupChannel.GroupChannelGetHandler() {
                @Override
                public void onResult(GroupChannel groupChannel, SendBirdException e) {
                    // A failed fetch ends the whole host activity, since the screen cannot be
                    // filled in.
                    if (e != null) {    // Error.
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        getContext().finish();
                        return;
                    }
                    mChannel = groupChannel;
                    mNameView.setText(mChannel.getName());
                    // The cover is loaded only for a non-empty url; otherwise the layout's own
                    // image stays in place.
                    if (! TextUtils.isEmpty(mChannel.getCoverUrl()))
                        Picasso.with(getContext())
                                .load(mChannel.getCoverUrl())
                                .transform(new RoundedTransformation())
                                .placeholder(R.drawable.ic_profile_white_70dp)
                                .error(R.drawable.ic_profile_white_70dp)
                                .fit()
                                .centerCrop()
                                .into(mGroupImage);

                    mRecyclerView.setAdapter(new MemberRecyclerAdapter(getContext(), mChannel.getMembers()));
                }
            });
        }
    }

    @OnClick(R.id.group_image)
    void onGroupImageClick() {
        // Order of precedence: preview a freshly picked image, then the loaded channel's cover,
        // and open the picker only when there is neither.
        if (! TextUtils.isEmpty(mGroupPicPath)) {
            PreviewActivity.start(mGroupImage, mGroupPicPath);
        } else if (mChannel != null) {
            PreviewActivity.start(mGroupImage, mChannel.getCoverUrl());
        } else {
            initMediaSelector(null);
        }
    }

    @OnClick(R.id.edit_group_image_button)
    void onEditGroupImageClick() {
        initMediaSelector(null);
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            // Only the first chosen image is used. Any exception, such as from an empty list, is
            // printed and the current image is kept.
            ChosenFile file = list.get(0);
            // Without an original path nothing changes, so mGroupPicPath keeps any earlier pick.
            if (((ChosenImage) file).getOriginalPath() != null) {
                mGroupPicPath = file.getOriginalPath();
                Picasso.with(getContext())
                        .load(Uri.fromFile(new File(((ChosenImage) file).getOriginalPath())))
                        .transform(new RoundedTransformation())
                        .placeholder(R.drawable.ic_profile_white_70dp)
                        .error(R.drawable.ic_profile_white_70dp)
                        .fit()
                        .centerCrop()
                        .into(mGroupImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmitClicked() {
        // Validation checks the @Validate-annotated name field, and its result comes back through
        // onValidationCompleted.
        Validator.with(this)
                .setListener(this)
                .validate();
    }

    @Override
    public void onValidationCompleted(boolean hasErrors, HashMap<View, String> errors) {
        //Show errors
        for (View view : errors.keySet()) {
            // Errors on views that are not EditText are skipped and shown nowhere.
            if (view instanceof EditText) {
                AppInputLayout.setError(view, errors.get(view));
            }
        }

        if (! hasErrors) {                    //No errors
            // In edit mode, wait until the channel has loaded before submitting.
            if (mConnections == null && mChannelUrl != null && mChannel == null) return;
            showProgress();

            // Edit once the channel has loaded; without a channel url, create a new group.
            if (mChannelUrl != null && mChannel != null) {
                // The name comes from the text field, and a cover file is sent only if an image
                // was picked in this session.
                mChannel.updateChannel(
                        Utilities.toString(mNameView.getText()),
                        mGroupPicPath != null ? new File(mGroupPicPath) : null,
                        null,
                        new GroupChannel.GroupChannelUpdateHandler() {
                            @Override
                            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                                hideProgress();
                                if (e != null) {    // Error.
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success the chat room opens with the url the server
                                    // returns, and the host finishes; on failure the host stays
                                    // open so the user can retry.
                                    openChatRoom(groupChannel.getUrl());
                                    getContext().finish();
                                }
                            }
                        });

            } else {
                // The current user is always first. For example, with two connections the list
                // holds three ids: self, then each connection's user id in list order.
                List<String> chatUserIds = new ArrayList<>();
                chatUserIds.add(ChatUser.getInstance().getChatUserId());
                if (mConnections != null) {
                    for (Connection connection : mConnections) {
                        chatUserIds.add(ChatUser.getChatUserId(connection.getUser()));
                    }
                }
                // This branch also runs when both a url and a connection list were given, because
                // setUp never fetches the channel in that case.
                GroupChannel.createChannelWithUserIds(
                        chatUserIds,
                        false,
                        Utilities.toString(mNameView.getText()),
                        mGroupPicPath != null ? new File(mGroupPicPath) : null,
                        null,
                        "GROUP",
                        new GroupChannel.GroupChannelCreateHandler() {
                            @Override
                            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                                hideProgress();
                                if (e != null) {    // Error.
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    openChatRoom(groupChannel.getUrl());
                                    getContext().finish();
                                }
                            }
                        });
            }
        }
    }

    void openChatRoom(String url) {
        Bundle data = new Bundle();
        // Only the channel url is passed, under the key ChatRoomActivity reads it from, so that
        // activity builds its fragment from the url with a null user id.
        data.putString("aimee.intent.EXTRA_TEXT1", url);
        Activities.start(getContext(), ChatRoomActivity.class, data);
    }

}
