/*
 * Unit tests for the transition, protobuf and ad helpers. The transition test uses
 * CountingTransition to see exactly when start and end values are captured. The BackupEntry tests
 * parse hand-built bytes and write them back with write(), which sizes the buffer from
 * getSerializedSize and asserts it was filled exactly, so any gap between the reported size and
 * what writeTo emits fails there. The ad tests cover holder registration per view, delivery of
 * native data through the axz delegate, AdSize equality by dimensions, and NativeAdOptions keeping
 * its values after the builder changes.
 */
package com.dorretec.apkbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.RemoteException;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.support.transition.DelayedTransitionManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.axz;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Counts the start and end captures; its clones share the counts.
     */
    public static class CountingTransition extends Transition {
        /**
         * Index 0 counts start captures and index 1 counts end captures.
         */
        int[] counts = new int[2];

        @Override
        public void captureStartValues(TransitionValues values) {
            counts[0]++;
        }

        @Override
        public void captureEndValues(TransitionValues values) {
            counts[1]++;
        }
    }

    @Test
    public void delayedTransitionPlaysOnceAtTheNextPreDrawUnlessDetached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout group = new FrameLayout(activity);
        root.addView(group);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        CountingTransition transition = new CountingTransition();
        DelayedTransitionManager.beginDelayedTransition(group, transition);
        // A second begin on the same group while one is pending is ignored, so start values are
        // captured only once: {1, 0}.
        DelayedTransitionManager.beginDelayedTransition(group, transition);
        assertArrayEquals(new int[]{1, 0}, transition.counts);
        // The next pre-draw captures end values and plays the transition.
        group.getViewTreeObserver().dispatchOnPreDraw();
        assertArrayEquals(new int[]{1, 1}, transition.counts);

        DelayedTransitionManager.beginDelayedTransition(group, transition);
        // Detaching the group before its pre-draw drops the pending run, so no end capture
        // follows: {2, 1}.
        root.removeView(group);
        group.getViewTreeObserver().dispatchOnPreDraw();
        assertArrayEquals(new int[]{2, 1}, transition.counts);

        root.addView(group);
        ShadowLooper.idleMainLooper();
        // A null transition still occupies the group until the next pre-draw, after which a new
        // begin is accepted and captures start values again: {3, 1}.
        DelayedTransitionManager.beginDelayedTransition(group, null);
        group.getViewTreeObserver().dispatchOnPreDraw();
        DelayedTransitionManager.beginDelayedTransition(group, transition);
        assertArrayEquals(new int[]{3, 1}, transition.counts);
    }

    private static byte[] write(MessageNano message) throws Exception {
        // The buffer is sized exactly from getSerializedSize, so writeTo fails if it writes more
        // than that.
        byte[] bytes = new byte[message.getSerializedSize()];
        CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(bytes);
        message.writeTo(output);
        // No space left proves the reported size matched the bytes written.
        assertEquals(0, output.spaceLeft());
        return bytes;
    }

    @Test
    public void backupEntryWritesItsSizeAndReadsBackEqual() throws Exception {
        // Field 15 (no case), two Entry messages (field 2), a Record (3), a Rule (29), the extension
        // (44) and a private field (32), each nested message holding field 1 = 7.
        byte[] parsed = {122, 1, 'x', 18, 2, 8, 7, 18, 2, 8, 7, 26, 2, 8, 7, (byte) 234, 1, 2, 8, 7,
                (byte) 226, 2, 2, 8, 7, (byte) 128, 2, 9};
        BackupEntry entry = new BackupEntry();
        entry.mergeFrom(CodedInputByteBufferNano.newInstance(parsed));
        // Both Entry messages from the parse are kept.
        assertEquals(2, entry.entries.length);
        entry.type = 0;
        entry.createdTime = -5L;
        entry.packageName = "com.example.alpha";
        entry.enabled = false;
        entry.hidden = true;
        // A negative time, a value above 32 bits and a non-ASCII string exercise the longer varint
        // and UTF-8 length paths.
        entry.duration = 1L << 40;
        entry.guid = "\u00e9t\u00e9";

        BackupEntry read = new BackupEntry();
        read.mergeFrom(CodedInputByteBufferNano.newInstance(write(entry)));
        // A round trip through bytes gives an equal message with an equal hash, and writing both
        // again gives identical bytes.
        assertEquals(entry, read);
        assertEquals(entry.hashCode(), read.hashCode());
        assertArrayEquals(write(entry), write(read));

        // Merging onto a filled message appends repeated fields instead of replacing them: 2 + 2
        // entries and 1 + 1 records.
        read.mergeFrom(CodedInputByteBufferNano.newInstance(parsed));
        assertEquals(4, read.entries.length);
        assertEquals(2, read.records.length);
        assertNotEquals(entry, read);
    }

    @Test
    public void unknownFieldsAreKeptAndAnEndGroupTagEndsTheMessage() throws Exception {
        // Field 1 as length-delimited instead of a varint, and field 15 as a string.
        byte[] unknown = {10, 2, 'a', 'b', 122, 1, 'x'};
        BackupEntry entry = new BackupEntry();
        entry.mergeFrom(CodedInputByteBufferNano.newInstance(unknown));
        // A field with the wrong wire type is not read into type, which stays null, but its bytes
        // are kept and written back unchanged.
        assertNull(entry.type);
        assertArrayEquals(unknown, write(entry));
        // The kept unknown bytes take part in equals, while an empty parse equals a new message.
        assertNotEquals(new BackupEntry(), entry);
        assertEquals(new BackupEntry(), new BackupEntry().mergeFrom(CodedInputByteBufferNano.newInstance(new byte[0])));

        // Field 1 = 3, an end-group tag of field 1, then field 12 = 4, which is never read.
        BackupEntry ended = new BackupEntry();
        // mergeFrom returns at the end-group tag, so the bytes after it are never read and flags
        // stays null.
        ended.mergeFrom(CodedInputByteBufferNano.newInstance(new byte[]{8, 3, 12, 96, 4}));
        assertEquals(Integer.valueOf(3), ended.type);
        assertNull(ended.flags);
    }

    static class TestAd extends NativeAd {
        final NativeAdImpl data = new NativeAdImpl();

        @Override
        protected Object getNativeData() {
            // Always returns the same object, so delivery can be checked by identity.
            return data;
        }
    }

    @Test
    public void nativeAdHolderRegistersForItsViewAndHandsTheDataOn() {
        View view = new View(Robolectric.setupActivity(Activity.class));
        List<Object> delivered = new ArrayList<>();
        axz delegate = delivered::add;
        TestAd ad = new TestAd();
        NativeAdViewHolder first = new NativeAdViewHolder(view, delegate);
        first.setNativeAd(ad);
        // A second holder for the same view leaves the first one registered, yet both still
        // deliver the data, making two deliveries.
        new NativeAdViewHolder(view, delegate).setNativeAd(ad);
        assertSame(first, NativeAdViewHolder.holders.get(view));
        assertEquals(2, delivered.size());
        assertSame(ad.data, delivered.get(0));

        // With a null view nothing is delivered.
        new NativeAdViewHolder(null, delegate).setNativeAd(ad);
        assertEquals(2, delivered.size());
        // A delegate that throws RemoteException must not make setNativeAd throw.
        new NativeAdViewHolder(view, nativeAd -> {
            throw new RemoteException();
        }).setNativeAd(ad);
    }

    @Test
    public void adSizeFollowsTheWrappedSize() {
        AdSize banner = new AdSize(new com.google.android.gms.ads.AdSize(320, 50));
        // Equality and hash follow the wrapped dimensions, so a 320x50 size equals BANNER.
        assertEquals(AdSize.BANNER, banner);
        assertEquals(AdSize.BANNER.hashCode(), banner.hashCode());
        assertNotEquals(AdSize.MEDIUM_RECTANGLE, banner);
        assertEquals(320, banner.getWidth());
        assertEquals(50, banner.getHeight());
    }

    @Test
    public void builtNativeAdOptionsKeepWhatWasSet() {
        com.google.android.gms.ads.VideoOptions video = new com.google.android.gms.ads.VideoOptions();
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder().setAdChoicesPlacement(3)
                .setImageOrientation(2).setRequestMultipleImages(true).setReturnUrlsForImages(true).setVideoOptions(video);
        NativeAdOptions options = builder.build();
        // Changing the builder after build leaves the built options unchanged.
        builder.setAdChoicesPlacement(0).setImageOrientation(0).setRequestMultipleImages(false).setReturnUrlsForImages(false).setVideoOptions(null);
        assertEquals(3, options.getAdChoicesPlacement());
        assertEquals(2, options.getImageOrientation());
        assertTrue(options.isRequestMultipleImages() && options.isReturnUrlsForImages());
        assertSame(video, options.getVideoOptions());
        assertFalse(options.isStartMuted());
        // A builder with nothing set builds an AdChoices placement of 1.
        assertEquals(1, new NativeAdOptions.Builder().build().getAdChoicesPlacement());
    }
}
