/*
 * Plays game sounds from a table filled by loadSounds, in which each entry is either encoded
 * audio, played through an MMAPI Player, or a short triple played as a single tone. Only one
 * Player is tracked at a time, in currentPlayer and currentId: playSound stops it before starting
 * another, and the listener registered on each new player clears the pair when that player reaches
 * end of media. The constructor must run before audio plays, because the static instance is what
 * gets registered as listener.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {

   private static SoundManager instance;
   /**
    * Only the last level, 100, is applied in the code shown.
    */
   public static final byte[] volumeLevels = new byte[] {33, 66, 100};
   public static Object[] sounds;
   private static final String[] mimeSubtypes = new String[] {"midi", "x-wav", "mpeg", "basic", "x-tone-seq", "x-mid", "x-smaf", "amr", "amr-wb"};
   private static Player currentPlayer;
   /**
    * -1 means no player is tracked.
    */
   public static int currentId = -1;

   public SoundManager() {
      instance = this;
   }


   public static final void stopPlayback() {
      // Each teardown call is wrapped alone, so a failing stop still lets deallocate and close
      // run.
      if (currentId >= 0 && currentPlayer != null) {
         try { currentPlayer.stop(); }
         catch (Exception e) {}
         try { currentPlayer.deallocate(); }
         catch (Exception e) {}
         try { currentPlayer.close(); }
         catch (Exception e) {}
         currentPlayer = null;
      }
      currentId = -1;
   }


// ******************************************************* playSound *********************************************************


   public static final void playSound(int id) {
      if (!GameBase.soundOn) return;
      try {
         if (sounds == null || id < 0 || id >= sounds.length || sounds[id] == null) {
            // Even with no data, a request for 1 or 2 still stops whatever is playing.
            if ((id == 1 || id == 2) && currentId >= 0) stopPlayback();
            return;
         }
         if (currentId >= 0 && currentPlayer != null) {
            // sounds 0, 1 and 2 loop and are not restarted while already playing
            if (currentId == id && (id == 0 || id == 1 || id == 2) && currentPlayer.getState() == Player.STARTED) return;
            // A player that is not started, e.g. paused by the system, is let go as well.
            stopPlayback();
         }
         if (sounds[id] instanceof byte[]) {
            // the last byte holds the index of the MIME subtype
            byte[] sound = (byte[]) sounds[id];
            // The stream excludes the trailing MIME index byte.
            InputStream in = new ByteArrayInputStream(sound,  0, sound.length - 1);
            Player player = null;

            try {
               // The trailing byte selects the subtype, e.g. 1 gives "audio/x-wav".
               player = Manager.createPlayer(in, "audio/" + mimeSubtypes[sound[sound.length - 1]]);
               player.realize();
               player.prefetch();
               player.addPlayerListener(instance);
               // Loop count -1 repeats without end.
               player.setLoopCount(id == 1 || id == 2 || id == 0 ? -1 : 1);
               VolumeControl vc;
               if ((vc = (VolumeControl) player.getControl("VolumeControl")) != null) vc.setLevel(volumeLevels[volumeLevels.length - 1]);
               player.start();
               // The pair is recorded only after start succeeds, so a failed sound leaves nothing
               // tracked.
               currentId = id;
               currentPlayer = player;
            } catch (Exception e) {
               // If createPlayer threw, player is still null and the resulting exception is caught
               // here.
               try { player.close(); }
               catch (Exception ex) {}
            } finally {
               try { in.close(); }
               catch (IOException ioe) {}
            }
         } else {
            short[] tone = (short[]) sounds[id];
            // Arguments follow Manager.playTone: note, duration in milliseconds, volume; tones are
            // not tracked.
            try { Manager.playTone(tone[0], tone[1], tone[2]); }
            catch (Exception e) {}
         }
      } catch (Exception e) {}
   }


   /**
    * Reads a short record count; each record is a type byte (4: short length then length+1 bytes;
    * 5: byte, short, byte tone), a short count of byte ids that all share the sound, and one
    * ignored short. An unknown type ends loading, and a failing record is skipped silently.
    */
   public static final void loadSounds(DataInputStream in) throws IOException {
      sounds = new Object[15];
      Object sound;
      byte[] b;
      for (int n = in.readShort(); n-- > 0; ) {
         try {
            switch (in.readByte()) {
               case 4:
                  // One extra byte holds the MIME index, e.g. length 100 reads 101 bytes.
                  sound = b = new byte[in.readShort() + 1];
                  in.readFully(b);
               break;

               case 5:
                  sound = new short[] {in.readByte(), in.readShort(), in.readByte()};
               break;

               default:
                  return;
            }

            for (int m = in.readShort(); m-- > 0; sounds[in.readByte()] = sound);
            in.readShort();
         } catch(Exception e) {}
      }
   }


   public final void playerUpdate(Player player, String event, Object eventData) {
      if (event == PlayerListener.END_OF_MEDIA) {
         try { player.deallocate(); }
         catch (Exception e) {}
         try { player.close(); }
         catch (Exception e) {}
         // The end can arrive after the next sound started, which then plays on.
         if (player != currentPlayer) return;
         // Reached only when the finished player is the tracked one, so the table shows nothing
         // playing.
         currentPlayer = null;
         currentId = -1;
      }
   }


}
