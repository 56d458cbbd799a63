/*
 * Shows the device's images and videos in a grid and passes the chosen item's Uri to the host
 * activity, which must implement ImageListFragmentListener. onCreateView sets up the recycler and
 * checks read permissions; once any is granted, it loads items through ImageListViewModel. Each
 * new list refills the adapter and, while the Board has no background, auto-selects the first
 * item. The adapter calls back for item taps, for the system image or video picker and for asking
 * permissions again. Picker results return through onActivityResult with request codes 2 and 3.
 */
package com.ellezo.salt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellezo.salt.R;
import com.ellezo.salt.classes.ImageListAdapter;
import com.ellezo.salt.compat.Constants;
import com.ellezo.salt.mile.board.Board;
import com.ellezo.salt.model.media.MediaItem;
import com.ellezo.salt.model.viewmodel.ImageListViewModel;
import com.ellezo.salt.utils.PermissionManager;
import com.ellezo.salt.utils.Utils;

import java.util.ArrayList;

public class ImageListFragment extends Fragment implements ImageListAdapter.OnItemClickListener {

	private RecyclerView recyclerView;
	private ImageListAdapter adapter;

	private ImageListFragment.ImageListFragmentListener listener;
	private Context context;
	private PermissionManager permissionManager;

	public ImageListFragment() {
		// Required empty public constructor
	}

	private void updatePartialAccessMode() {
		// The adapter's add item is enabled only under partial access: the user-selected grant is
		// held but neither full images nor full videos.
		if (permissionManager.isGranted(PermissionManager.Permission.ReadMediaVisualUserSelected)
			&& !permissionManager.isGranted(PermissionManager.Permission.ReadMediaImages)
			&& !permissionManager.isGranted(PermissionManager.Permission.ReadMediaVideos)) {
			adapter.setAddItemEnabled(true);
		} else {
			adapter.setAddItemEnabled(false);
		}
	}

	private void requestMediaPermissions(boolean showRationale) {
		ArrayList<PermissionManager.Permission> perms = new ArrayList<>();
		// The permission set follows the platform: user-selected plus images and videos where
		// partial access exists, images and videos where media permissions exist, otherwise the
		// single storage permission.
		if (Constants.SUPPORTS_PARTIAL_MEDIA_ACCESS) {
			perms.add(PermissionManager.Permission.ReadMediaVisualUserSelected);
			perms.add(PermissionManager.Permission.ReadMediaImages);
			perms.add(PermissionManager.Permission.ReadMediaVideos);
		} else if (Constants.SUPPORTS_MEDIA_PERMISSIONS) {
			perms.add(PermissionManager.Permission.ReadMediaImages);
			perms.add(PermissionManager.Permission.ReadMediaVideos);
		} else {
			perms.add(PermissionManager.Permission.WriteExternalStorage);
		}

		// Any one granted permission is enough to load media, but showRationale forces a new
		// request even then. On grant the method calls itself with false, which now takes the load
		// branch.
		if (permissionManager.isAtLeastOneGranted(perms) && !showRationale) {
			loadMedia();
		} else {
			// 45 is the request code that onRequestPermissionsResult hands back to the manager so
			// it can match this request.
			permissionManager.requestPermissions(this, perms, 45,
				new PermissionManager.PermissionsListener() {
					@Override
					public void onGranted() {
						updatePartialAccessMode();
						requestMediaPermissions(false);
					}

					@Override
					public void onDenied() {
						Toast.makeText(getContext(), R.string.toast_needed_permission_denied, Toast.LENGTH_LONG).show();
					}
				});
		}
	}

	public static ImageListFragment newInstance() {
		ImageListFragment fragment = new ImageListFragment();
		return fragment;
	}

	/**
	 * Null items are ignored; videos go to onVideoSelected and every other type to
	 * onImageSelected.
	 */
	private void dispatchMediaItem(MediaItem mediaItem) {
		if (mediaItem == null) {
			return;
		}

		if (mediaItem.getType() == MediaItem.MediaItemType.Video) {
			if (listener != null) {
				listener.onVideoSelected(mediaItem.getUri());
			}
		} else {
			if (listener != null) {
				listener.onImageSelected(mediaItem.getUri());
			}
		}
	}

	private void handleMediaList(ArrayList<MediaItem> mediaItems) {
		// Auto-selection happens only while the Board has no background, so later list updates
		// don't replace one already chosen. Example: with no background and a list of video A then
		// image B, onVideoSelected receives A's Uri.
		if (Board.getInstance().hasBackground()) {
			return;
		}
		if (mediaItems == null || mediaItems.size() <= 0) {
			return;
		}

		dispatchMediaItem(mediaItems.get(0));
	}

	private void setupRecycler() {
		adapter = new ImageListAdapter(Glide.with(this), this);
		int numberOfColumns = getResources().getInteger(R.integer.image_column_count);
		recyclerView.setLayoutManager(new GridLayoutManager(context, numberOfColumns));
		recyclerView.setAdapter(adapter);
	}

	private void loadMedia() {
		// The factory's create is called directly, so each call builds a new view model instead of
		// reusing one from a ViewModelStore.
		ImageListViewModel viewModel = new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication()).create(ImageListViewModel.class);
		// Observing with the view lifecycle owner stops delivery once the fragment's view is
		// destroyed.
		viewModel.getMediaList().observe(getViewLifecycleOwner(), new Observer<ArrayList<MediaItem>>() {
			@Override
			public void onChanged(ArrayList<MediaItem> mediaItems) {
				adapter.setItems(mediaItems);
				handleMediaList(mediaItems);
			}
		});
	}

	// Implementation of interfaces -->

	@Override
	public void onMediaItemSelected(MediaItem mediaItem) {
		// Taps are ignored while Utils.isFragmentReady reports the fragment is not ready.
		if (!Utils.isFragmentReady(this)) {
			return;
		}

		dispatchMediaItem(mediaItem);
	}

	@Override
	public void onPickVideo() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		// Request code 3 tells onActivityResult to treat the returned Uri as a video.
		startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled picks are ignored; a successful pick without a Uri shows a toast instead of
		// calling the listener.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				if (data == null || data.getData() == null) {
					Toast.makeText(context, getString(R.string.toast_could_not_load_image), Toast.LENGTH_LONG).show();
				} else {
					if (listener != null) {
						listener.onImageSelected(data.getData());
					}
				}
			}
			if (requestCode == 3) {
				if (data == null || data.getData() == null) {
					Toast.makeText(context, getString(R.string.toast_could_not_load_video), Toast.LENGTH_LONG).show();
				} else {
					if (listener != null) {
						listener.onVideoSelected(data.getData());
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	   ##################################################################
	   ############## Default fragment lifecycle handlers ###############
	   ##################################################################
	 */

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			this.context = context;
			// The cast fails when the host does not implement ImageListFragmentListener, and the
			// rethrown exception names the activity.
			this.listener = (ImageListFragment.ImageListFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement ImageListFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View fragView = inflater.inflate(R.layout.fragment_image_list, container, false);

		recyclerView = (RecyclerView) fragView.findViewById(R.id.recycler_view);

		// Order matters: the permission manager and adapter must exist before
		// updatePartialAccessMode reads one and writes the other, and requestMediaPermissions may
		// start loading at once.
		permissionManager = new PermissionManager(getContext());

		setupRecycler();
		updatePartialAccessMode();
		requestMediaPermissions(false);

		return fragView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionManager.onRequestPermissionsResult(45, requestCode, permissions, grantResults);
	}

	@Override
	public void onSetPermission() {
		// Passing true skips the already-granted shortcut, so the permission request is shown
		// again.
		requestMediaPermissions(true);
	}

	@Override
	public void onPickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 2 marks the result as an image for onActivityResult.
		startActivityForResult(intent, 2);
	}

	public interface ImageListFragmentListener {
		void onVideoSelected(Uri videoUri);

		void onImageSelected(Uri imageUri);
	}
}
