/*
 * Shows a dialog for editing one video's description. onCreateView fills a thumbnail and a text
 * field from the VideoItem given to the two-argument constructor. The post button's listener sends
 * the video id and the new text through the updateDescription call. A confirmed success shows a
 * message, broadcasts the "newVideo" action and closes the dialog; the no-argument path dismisses
 * at once because video is never set.
 */
package app.tabs.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import java.util.HashMap;

import app.common.ApiClient2;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import app.discover.StatusResponse;
import app.base.BaseDialogFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDescriptionFragment extends  BaseDialogFragment {
    View rootView;
    Context context;
    ImageView thumbnailView;
    VideoItem video;
    EditText descriptionEdit;
    LinearLayout postButton;
    /**
     * Leaves context and video null, which sends onCreateView down its early dismiss.
     */
    public EditDescriptionFragment(){

    }

    /**
     * context is used for Glide, the toasts and the broadcast, and video supplies the thumbnail,
     * the starting text and the id that is posted. Neither value is put into the fragment
     * arguments, so a re-created instance has neither.
     */
    public EditDescriptionFragment(Context context, VideoItem video) {
        this.context=context;
        this.video=video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(video==null){
            // Recreated without its arguments; there is nothing to edit.
            dismiss();
            return null;
        }
        rootView=inflater.inflate(R.layout.fragment_edit_video_description,container,false);
        thumbnailView=rootView.findViewById(R.id.video_thumbnail);
        descriptionEdit=rootView.findViewById(R.id.description_edit);
        postButton=rootView.findViewById(R.id.post_btn);

        // The thumbnail is loaded only when one is set; the placeholder image shows until Glide
        // finishes.
        if(video.thumbnail!=null)
            Glide.with(context).load(video.thumbnail).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.image_placeholder)).into(thumbnailView);

        // Prefills the current description so the user edits it rather than retyping it.
        descriptionEdit.setText(video.description);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDescription();
            }

            private void submitDescription() {
               // The text is read at tap time and sent as is, so an empty field posts an empty
               // description.
               final String description=descriptionEdit.getText().toString();
               HashMap<String,String> params=new HashMap<>();
               params.put("id",video.videoId);
               params.put("description",description);
                ApiClient2.getInstance().getApi()
                        .updateDescription(params)
                        .enqueue(new Callback<StatusResponse>() {
                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                if(response.isSuccessful()){
                                    // Success needs both an HTTP success and a body code of "200".
                                    // Every other outcome, including onFailure, leaves the dialog
                                    // open with a short message.
                                    if(response.body()!=null && (response.body().getCode().equals("200"))){
                                        ToastUtils.makeText(context,"Updated successfully",Toast.LENGTH_SHORT).show();
                                        // UserVideosFragment registers for "newVideo" on the own
                                        // profile and reloads its grid after this.
                                        context.sendBroadcast(new Intent("newVideo"));
                                        dismiss();
                                        return;
                                    }
                                }
                                ToastUtils.makeText(context,"Update failed",Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                ToastUtils.makeText(context,"Update failed",Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });





        return rootView;
    }
}
