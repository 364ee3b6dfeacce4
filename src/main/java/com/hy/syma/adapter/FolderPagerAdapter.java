/*
 * Pages four fixed folder fragments: phone photos, phone videos, SD-card photos and SD-card
 * videos, built with false or true for the SD flag. All four share the same FolderInterface, and
 * each gets an UpdateCallback that marks only itself for update, and only for its own media type.
 * The position field, set by callers through setPosition, picks the fragment that getNothingTv,
 * getFolderBaseAdapter and deleteFile work on, so it has to follow the page currently shown.
 * getItemPosition and getItemId make the pager rebuild pages after notifyDataSetChanged or after
 * changeList swaps in new fragments.
 */
package com.hy.syma.adapter;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hy.syma.fragment.FolderBaseFragment;
import com.hy.syma.fragment.FolderPhotoFragment;
import com.hy.syma.fragment.FolderVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {
    private final String TAG = "FolderPagerAdapter";
    private FragmentManager fm;
    private List<FolderBaseFragment> fragments;
    private boolean isSDCard;
    private FolderInterface folderInterface;
    private FolderPhotoFragment photoFolderFragment;
    private FolderVideoFragment videoFolderFragment;
    private FolderPhotoFragment photoSDFolderFragment;
    private FolderVideoFragment videoSDFolderFragment;

    /**
     * Index into fragments for the page-specific helpers; it starts at 0 and must stay within the
     * list's size.
     */
    private int position;

    public FolderPagerAdapter(FragmentManager fm, FolderInterface folderInterface, boolean isSDCard) {
        super(fm);
        this.fm = fm;
        this.isSDCard = isSDCard;
        this.folderInterface = folderInterface;

        photoFolderFragment = new FolderPhotoFragment(false);
        videoFolderFragment = new FolderVideoFragment(false);
        photoSDFolderFragment = new FolderPhotoFragment(true);
        videoSDFolderFragment = new FolderVideoFragment(true);

        fragments = new ArrayList<>();
        fragments.add(photoFolderFragment);
        fragments.add(videoFolderFragment);
        fragments.add(photoSDFolderFragment);
        fragments.add(videoSDFolderFragment);
        // Indices 0 to 3 follow the add order above, so all four fragments receive the same
        // callback.
        fragments.get(0).setFolderInterface(folderInterface);
        fragments.get(1).setFolderInterface(folderInterface);
        fragments.get(2).setFolderInterface(folderInterface);
        fragments.get(3).setFolderInterface(folderInterface);

        // Photo callbacks react only to photo updates and video callbacks only to video updates;
        // the other method is left empty.
        photoFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onPhotoFileUpdate() {
                photoFolderFragment.setUpdate(true);
            }

            @Override
            public void onVideoFileUpdate() {

            }
        });
        videoFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onVideoFileUpdate() {
                videoFolderFragment.setUpdate(true);
            }

            @Override
            public void onPhotoFileUpdate() {

            }
        });
        photoSDFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onPhotoFileUpdate() {
                photoSDFolderFragment.setUpdate(true);
            }

            @Override
            public void onVideoFileUpdate() {

            }
        });
        videoSDFolderFragment.setUpdateCallback(new FolderBaseFragment.UpdateCallback() {
            @Override
            public void onVideoFileUpdate() {
                videoSDFolderFragment.setUpdate(true);
            }

            @Override
            public void onPhotoFileUpdate() {

            }
        });

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public TextView getNothingTv() {
        // Reads the fragment's own field directly, so it may be null until that fragment has set
        // it.
        return fragments.get(position).contentTv;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FolderTimeAdapter getFolderBaseAdapter() {
        Log.i(TAG, "getFolderBaseAdapter: " + fragments.get(position) + "; position:" + position);
        // The adapter comes from the fragment at the stored position, not from the page currently
        // visible.
        return fragments.get(position).folderTimeAdapter;
    }

    @Override
    public long getItemId(int position) {
        Log.i(TAG, "getItemId:" + position);
        // Using the fragment's hash as the id gives a swapped-in fragment a new id, so
        // FragmentPagerAdapter, which builds its fragment tags from this id, creates it instead of
        // reusing an old one.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        Log.i(TAG, "getItemPosition");
        // POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged
        // and rebuild it.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(ArrayList fragments) {
    }

    public void changeList(List<FolderBaseFragment> fragments) {
        // Replaces the list without notifying the pager; the caller must notify and keep position
        // within the new size.
        this.fragments = fragments;
    }

    public void deleteFile() {
        // Deletes the current fragment's selected items through its folderTimeAdapter.
        fragments.get(position).folderTimeAdapter.deleteSelected();
    }

    /**
     * Implemented by the host and handed to every fragment in the constructor.
     */
    public interface FolderInterface {

        void onItemClick(boolean isSDCard, int flag);

        void onItemLongClick(int position);

        void onChangeDownLoadStatus(boolean isDownLoading);

    }
}
