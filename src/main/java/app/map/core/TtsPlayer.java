/*
 * Speaks text by having a remote speech service synthesize each phrase and playing the returned
 * audio in request order, dropping phrases that have become stale. playText appends a SpeechItem
 * to pendingItems and runs the synthesis on a three-thread pool. When audio arrives, checkHead
 * plays it only if that item heads the deque; otherwise waitForAudio polls the head for about a
 * second and drops it if it is too far, too old or still silent. Accepted audio goes into
 * audioQueue, which one play thread writes to the AudioTrack. initEngine must run before playText,
 * because it sets ttsConfig and ttsUrl; setLocation feeds the distance checks.
 */
package app.map.core;

import android.content.Context;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class TtsPlayer
  implements TtsEngine
{
  /**
   * Created lazily by getInstance and cleared by release.
   */
  private static TtsPlayer instance;
  private TtsHelper helper;
  /**
   * Set only through setLocation; while it is null, isTooFar never reports too far and new items
   * carry no position.
   */
  private AMapNaviLocation currentLocation;
  private Thread playThread;
  public TtsConfig ttsConfig;
  private String ttsUrl;
  /**
   * Up to three phrases are synthesized at once, so results can finish out of order; the head
   * check in checkHead keeps playback in queue order.
   */
  private ExecutorService executor = Executors.newFixedThreadPool(3);
  /**
   * Holds audio accepted for playback; playRunnable is its only reader.
   */
  private BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
  /**
   * Read and changed by playText's caller and by the pool threads at once.
   */
  private ConcurrentLinkedDeque<SpeechItem> pendingItems = new ConcurrentLinkedDeque<>();
  /**
   * Starts true. stopPlayback and release set it false, which ends the play loop.
   */
  private boolean playing = true;
  /**
   * The same rate and format values are passed to the track below, so its buffer size matches
   * them.
   */
  public int minBufferSize = AudioTrack.getMinBufferSize(16000, 2, 2);
  public AudioTrack audioTrack = new AudioTrack(3, 16000, 2, 2, minBufferSize, 1);
  public int playCount = 0;
  /**
   * Drains audioQueue until playing turns false, sleeping 200 ms when empty. enqueueAudio sets
   * playing back to true when it starts a thread after a stop.
   */
  private Runnable playRunnable = new Runnable()
  {
    @Override
    public final void run()
    {
      try
      {
        // play() is called each time a play thread starts, which restarts the track after
        // stopPlayback has stopped it.
        TtsPlayer.this.audioTrack.play();
        for (;;)
        {
          if (!TtsPlayer.isPlaying(TtsPlayer.this)) {
            break;
          }
          if (TtsPlayer.getAudioQueue(TtsPlayer.this).size() > 0)
          {
            byte[] audio = (byte[])TtsPlayer.getAudioQueue(TtsPlayer.this).poll();
            if (audio != null) {
              TtsPlayer.this.audioTrack.write(audio, 0, audio.length);
            }
          }
          else
          {
            Thread.sleep(200L);
          }
        }
        return;
      }
      catch (Throwable throwable)
      {
        // An exception or interrupt ends the thread without clearing playThread, so enqueueAudio
        // starts no new thread until stopPlayback or release nulls it.
        throwable.printStackTrace();
      }
    }
  };
  private Context context;
  
  private TtsPlayer(Context context)
  {
    this.context = context;
  }
  
  /**
   * Only the context from the first call is kept; later arguments are ignored until release clears
   * the instance.
   */
  public static TtsPlayer getInstance(Context context)
  {
    if (instance == null) {
      instance = new TtsPlayer(context);
    }
    return instance;
  }
  
  /**
   * Lets pool tasks re-enter checkHead for the item whose audio just arrived.
   */
  public static void continuePlaying(TtsPlayer player, String id)
  {
    player.checkHead(id);
  }
  
  // Plays the item only if it is still near the current position and recent enough.
  private void enqueueAudio(SpeechItem item)
  {
    try
    {
      // These limits, 30 m and 15 s, are looser than waitForAudio's 20 m and 10 s.
      boolean tooFar = isTooFar(item, 30);
      boolean expired = isExpired(item, 15);
      // A rejected item stays at the head. Because anything over 30 m or 15 s also exceeds 20 m or
      // 10 s, a later waitForAudio on the head removes it.
      if (tooFar)
      {
        return;
      }
      if (expired)
      {
        return;
      }
      StringBuilder message = new StringBuilder("===>> 未超过 30米 和 15秒  实现播放  ");
      message.append(item.audio);
      message.toString();
      if (item.audio != null)
      {
        this.audioQueue.add(item.audio);
        // Both callers pass the current head, so this removes the item just queued.
        this.pendingItems.pollFirst();
        // A thread starts only when none is recorded; after stopPlayback clears it, the next
        // accepted item restarts playback with playing set back to true.
        if (this.playThread == null)
        {
          this.playing = true;
          this.playThread = new Thread(this.playRunnable);
          this.playThread.start();
        }
      }
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
  
  public static boolean isPlaying(TtsPlayer player)
  {
    return player.playing;
  }
  
  private static boolean isExpired(SpeechItem item, int seconds)
  {
    // The age is compared in milliseconds. Example: a limit of 15 means the item expires after
    // 15000 ms.
    return System.currentTimeMillis() - item.timestamp > seconds * 1000;
  }
  
  public static BlockingQueue getAudioQueue(TtsPlayer player)
  {
    return player.audioQueue;
  }
  
  private void checkHead(String id)
  {
    // getFirst throws when pendingItems is empty.
    SpeechItem head = this.pendingItems.getFirst();
    // When the audio that arrived belongs to a later item, the head is handled instead, so no
    // later phrase is queued ahead of it. This runs on the calling pool thread, which can block
    // there for about a second.
    SpeechItem first = this.pendingItems.getFirst();
    if ((first != null) && (!TextUtils.isEmpty(id)) && (first.id.equals(id)))
    {
      enqueueAudio(head);
      return;
    }
    waitForAudio();
  }
  
  private boolean isTooFar(SpeechItem item, int meters)
  {
    // With no known position, the distance check is skipped and the item counts as near.
    if ((this.currentLocation == null) || (this.currentLocation.getCoord() == null)) {
      return false;
    }
    NaviLatLng coord = this.currentLocation.getCoord();
    // The computed distance is compared against the meter limit given by the caller.
    int distance = GeoDistance.distance(item.position, coord);
    StringBuilder message = new StringBuilder("---------->>> ");
    message.append(distance);
    message.append(" ; currentLatlng is ");
    message.append(coord);
    message.append("  ; position is ");
    message.append(item.position);
    message.toString();
    return distance > meters;
  }
  
  public static String getUrl(TtsPlayer player)
  {
    return player.ttsUrl;
  }
  
  public static ConcurrentLinkedDeque getPendingItems(TtsPlayer player)
  {
    return player.pendingItems;
  }
  
  private void waitForAudio()
  {
    // Before waiting, the head is checked against the stricter 20 m and 10 s limits.
    SpeechItem item = this.pendingItems.getFirst();
    boolean tooFar = isTooFar(item, 20);
    boolean expired = isExpired(item, 10);
    if (tooFar)
    {
      removeHead();
      return;
    }
    if (expired)
    {
      removeHead();
      return;
    }
    // Polls up to 10 times at 100 ms, about one second in all. The head is re-read each time
    // because other threads may fill or remove it.
    int i = 0;
    while (i < 10)
    {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException interruptedException)
      {
        interruptedException.printStackTrace();
      }
      item = this.pendingItems.getFirst();
      if (item.audio != null)
      {
        enqueueAudio(item);
        break;
      }
      i += 1;
    }
    // i reaches 10 only when no audio appeared, since a break leaves i below 10.
    if (i >= 10) {
      removeHead();
    }
  }
  
  private void removeHead()
  {
    // The size checks keep removeFirst and getFirst from throwing on an empty deque.
    if (this.pendingItems.size() > 0) {
      this.pendingItems.removeFirst();
    }
    if (this.pendingItems.size() > 0) {
      // Passing the new head's own id makes checkHead queue it at once if its audio is already
      // there; otherwise it waits. Several stale items can be dropped in a row through this
      // recursion.
      checkHead(this.pendingItems.getFirst().id);
    }
  }
  
  @Override
  public final void playText(final String text)
  {
    SpeechItem item = new SpeechItem();
    // The random id lets the async result find its item again.
    final String id = UUID.randomUUID().toString();
    item.timestamp = System.currentTimeMillis();
    item.text = text;
    item.id = id;
    // The position is captured at request time; the distance checks later compare it with wherever
    // the user is then.
    if ((this.currentLocation != null) && (this.currentLocation.getCoord() != null)) {
      item.position = this.currentLocation.getCoord();
    }
    // The item is added before the task is submitted so that the task can always find it by id.
    this.pendingItems.addLast(item);
    StringBuilder message = new StringBuilder("===>> playText ->> ");
    message.append(text);
    message.toString();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        long start = System.currentTimeMillis();
        // ttsConfig and ttsUrl are read here, so initEngine must have run first.
        TtsResult result = TtsClient.synthesize(id, text, TtsPlayer.this.ttsConfig.getEncodeType(), "aaa", TtsPlayer.getUrl(TtsPlayer.this), "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        StringBuilder message = new StringBuilder("--->> Response result ");
        message.append(System.currentTimeMillis() - start);
        message.toString();
        // The item is matched by id because it may have moved or already been dropped; if it is
        // gone, the audio is discarded.
        for (SpeechItem pending : (ConcurrentLinkedDeque<SpeechItem>)TtsPlayer.getPendingItems(TtsPlayer.this))
        {
          if ((pending != null) && (id.equals(pending.id)))
          {
            pending.audio = result.getAudio();
            // The whole checkHead chain, including waitForAudio's sleeps, runs on this pool
            // thread.
            TtsPlayer.continuePlaying(TtsPlayer.this, id);
            break;
          }
        }
      }
    });
  }
  
  @Override
  public final void setListener(PlaybackListener listener) {}
  
  public final void initEngine()
  {
    this.helper = new TtsHelper();
    try
    {
      this.ttsConfig = new TtsConfig();
      this.ttsConfig.setEncodeType("pcm");
      this.ttsConfig.setVoiceName("xiaoyun");
      this.ttsConfig.useDefaultSampleRate();
      this.ttsConfig.useDefaultSpeechRate();
      this.ttsConfig.useDefaultPitchRate();
      this.ttsConfig.useDefaultTtsNus();
      this.ttsConfig.useDefaultBackgroundMusicId();
      this.ttsConfig.useDefaultBackgroundMusicOffset();
      this.ttsConfig.useDefaultBackgroundMusicVolume();
      // The query string is built from ttsConfig after the defaults are applied, and every
      // synthesize call reuses it.
      StringBuilder url = new StringBuilder("http://nlsapi.aliyun.com/speak?encode_type=");
      url.append(this.ttsConfig.getEncodeType());
      url.append("&voice_name=");
      url.append(this.ttsConfig.getVoiceName());
      url.append("&sample_rate=");
      url.append(this.ttsConfig.getSampleRate());
      url.append("&speech_rate=");
      url.append(this.ttsConfig.getSpeechRate());
      url.append("&pitch_rate=");
      url.append(this.ttsConfig.getPitchRate());
      url.append("&tts_nus=");
      url.append(this.ttsConfig.getTtsNus());
      url.append("&background_music_id=");
      url.append(this.ttsConfig.getBackgroundMusicId());
      url.append("&background_music_offset=");
      url.append(this.ttsConfig.getBackgroundMusicOffset());
      url.append("&background_music_volume=");
      url.append(this.ttsConfig.getBackgroundMusicVolume());
      this.ttsUrl = url.toString();
      return;
    }
    catch (Throwable throwable)
    {
      // If anything above throws, ttsUrl stays unset.
      throwable.printStackTrace();
    }
  }
  
  public final void setLocation(AMapNaviLocation location)
  {
    this.currentLocation = location;
  }
  
  public final void stopPlayback()
  {
    if (this.audioTrack != null) {
      this.audioTrack.stop();
    }
    if (this.audioQueue != null) {
      // pendingItems is not cleared, so items still waiting for audio can restart playback through
      // enqueueAudio.
      this.audioQueue.clear();
    }
    this.playing = false;
    if (this.playThread != null) {
      this.playThread = null;
    }
  }
  
  public final void release()
  {
    this.playing = false;
    if ((this.executor != null) && (!this.executor.isShutdown()))
    {
      // shutdownNow interrupts synthesis tasks still running. Afterwards the executor is null, so
      // this instance can no longer accept playText.
      this.executor.shutdownNow();
      this.executor = null;
    }
    if (this.playThread != null) {
      this.playThread = null;
    }
    if (this.playRunnable != null) {
      this.playRunnable = null;
    }
    if (this.audioTrack != null)
    {
      this.audioTrack.stop();
      this.audioTrack.release();
    }
    // Clearing the static instance makes the next getInstance build a fresh player with a new
    // AudioTrack.
    instance = null;
  }
}
