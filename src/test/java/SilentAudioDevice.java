/*
 * Gives Java Sound its single mixer through MixerProvider. The mixer and every line are dynamic
 * proxies whose calls all land in invoke below. Each proxy gets its own handler instance, so the
 * open flag, format and buffer size belong to one line. write blocks for the real playing time of
 * the bytes it receives. Methods without a case return false, zero or null according to their
 * return type.
 */
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card, for the tests only: this machine has none, so Java's MIDI
 * synthesizer could not open and no player would start. It offers one mixer whose output lines
 * take the samples at the pace of real time and discard them. Registered in
 * META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
public class SilentAudioDevice extends MixerProvider implements InvocationHandler {
    /**
     * The anonymous subclass is needed because the constructor of Mixer.Info is protected.
     */
    private static final Mixer.Info info = new Mixer.Info("Silent", "tests", "discards sound", "1") {};
    private static final Line.Info lineInfo = new Line.Info(SourceDataLine.class);
    /**
     * 44.1 kHz, 16-bit, stereo, signed, little-endian until open supplies a format.
     */
    private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
    private int bufferSize = 44100;
    private boolean open;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {SilentAudioDevice.info};
    }

    /**
     * The requested info is ignored, and every call builds a fresh mixer proxy with its own
     * handler.
     */
    public Mixer getMixer(Mixer.Info wanted) {
        return (Mixer) SilentAudioDevice.proxy(Mixer.class, new SilentAudioDevice());
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentAudioDevice.class.getClassLoader(), new Class[] {type}, handler);
    }

    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "getMixerInfo": return SilentAudioDevice.info;
            case "getSourceLineInfo": return new Line.Info[] {SilentAudioDevice.lineInfo};
            case "getTargetLineInfo": case "getSourceLines": case "getTargetLines": return new Line[0];
            // Accepts a request whose line class SourceDataLine can stand for, such as DataLine or
            // Line, while a request for Clip fails.
            case "isLineSupported": return ((Line.Info) args[0]).getLineClass().isAssignableFrom(SourceDataLine.class);
            case "getLine": return SilentAudioDevice.proxy(SourceDataLine.class, new SilentAudioDevice());
            case "getLineInfo": return SilentAudioDevice.lineInfo;
            case "getControls": return new Control[0];
            case "getControl": throw new IllegalArgumentException("no controls");
            case "open":
                // open(format) or open(format, bufferSize) keeps the caller's values, and the
                // argument-free open, as on a mixer, keeps the defaults.
                if (args != null && args.length > 0) {
                    this.format = (AudioFormat) args[0];
                    this.bufferSize = args.length > 1 ? (Integer) args[1] : this.bufferSize;
                }
                this.open = true;
                return null;
            case "close": this.open = false; return null;
            case "isOpen": case "isActive": case "isRunning": return this.open;
            case "getFormat": return this.format;
            // available reports the whole buffer, so a writer never finds the line full.
            case "getBufferSize": case "available": return this.bufferSize;
            case "write":
                int length = (Integer) args[2];
                // The sleep matches playing time: 4410 bytes at 44100 frames per second with
                // 4-byte frames gives 4410 * 1000 / 176400 = 25 ms.
                Thread.sleep(length * 1000L / (long) (this.format.getFrameRate() * this.format.getFrameSize()));
                return length;
            // -1 is the Java Sound value for an unlimited line count.
            case "getMaxLines": return -1;
            // The proxy routes equals and hashCode here too, and they get identity semantics.
            case "equals": return self == args[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": return "silent " + method.getDeclaringClass().getSimpleName();
            default:
                Class type = method.getReturnType();
                // A null for a primitive return type would make the proxy throw
                // NullPointerException, so each primitive listed gets a boxed zero or false, and
                // other results get null.
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : type == float.class ? Float.valueOf(0) : null;
        }
    }
}
