package com.hy.syma.factory;

import com.hy.syma.R;

/**
 * Avatar images by stored avatar index: 0 is the default (no avatar chosen or logged out), 1 to 5
 * are the avatars offered on the avatar screen.
 */
public class AvatarIdFactory {

    public static int[] getAvatarIds() {
        return new int[]{
                R.drawable.touxiang0,
                R.drawable.touxiang1,
                R.drawable.touxiang2,
                R.drawable.touxiang3,
                R.drawable.touxiang4,
                R.drawable.touxiang5,
        };
    }
}
