// Replacement of the app's media hosting, for the tests and the start command: the films, episodes,
// trailers and live channels the backend replacement names are generated here as clear MP4 (no
// DRM). Video frames are labelled H.263 (the host's decoder passes them through), audio is 16-bit
// mono PCM (played without a decoder), subtitles are 3GPP timed text. A title is a progressive MP4
// of its catalogue length; a live channel is a run of 2-second fragments of an endless fragmented MP4.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The media the backend replacement serves. */
final class Media {
    static final int RATE = 8000;
    static final int FPS = 2;
    static final int FRAME = 64;
    static final int SEGMENT = 2;

    /** One track: video of a height, or audio or subtitles in a language (ISO 639-2, e.g. "eng"). */
    static final class Track {
        final String kind;
        final int height;
        final String lang;

        Track(String kind, int height, String lang) {
            this.kind = kind;
            this.height = height;
            this.lang = lang;
        }

        int timescale() {
            return "soun".equals(kind) ? RATE : 1000;
        }

        /** Bytes of one second of this track. */
        int bytesPerSecond() {
            return "vide".equals(kind) ? FPS * FRAME : "soun".equals(kind) ? RATE * 2 : 14;
        }

        /** Samples in a second, their size and duration: one PCM frame per sample, unless fragmented (20 ms). */
        int samplesPerSecond(boolean fragmented) {
            return "vide".equals(kind) ? FPS : "soun".equals(kind) ? (fragmented ? 50 : RATE) : 1;
        }

        int sampleSize(boolean fragmented) {
            return bytesPerSecond() / samplesPerSecond(fragmented);
        }

        /** The track's content for second s: frames numbered by time, silence, a cue naming language and time. */
        void second(long s, ByteArrayOutputStream out) {
            if ("vide".equals(kind)) {
                for (int i = 0; i < FPS * FRAME; i++) {
                    out.write(i % FRAME < 4 ? (int) (s >> (8 * (i % FRAME))) : height);
                }
            } else if ("soun".equals(kind)) {
                out.write(new byte[RATE * 2], 0, RATE * 2);
            } else {
                byte[] cue = String.format(Locale.ROOT, "%s %02d:%02d:%02d", lang, s / 3600, s / 60 % 60, s % 60)
                        .getBytes(StandardCharsets.US_ASCII);
                out.write(0);
                out.write(cue.length);
                out.write(cue, 0, cue.length);
            }
        }
    }

    /** The tracks of a title: a video track per height, then audio and subtitle tracks per language. */
    static List<Track> tracks(List<Integer> heights, List<String> audio, List<String> subtitles) {
        List<Track> tracks = new ArrayList<>();
        for (int height : heights) {
            tracks.add(new Track("vide", height, "und"));
        }
        for (String lang : audio) {
            tracks.add(new Track("soun", 0, lang));
        }
        for (String lang : subtitles) {
            tracks.add(new Track("text", 0, lang));
        }
        return tracks;
    }

    /** A progressive MP4: sample tables first, then the media in one-second chunks, each track's second in turn. */
    static final class Film {
        final List<Track> tracks;
        final long seconds;
        final int chunk;
        final byte[] head;

        Film(List<Track> tracks, long seconds) {
            this.tracks = tracks;
            this.seconds = seconds;
            int size = 0;
            for (Track track : tracks) {
                size += track.bytesPerSecond();
            }
            this.chunk = size;
            int headSize = moov(0).length + ftyp().length + 8;
            this.head = concat(ftyp(), moov(headSize), u32(8 + chunk * seconds), ascii("mdat"));
        }

        long size() {
            return head.length + chunk * seconds;
        }

        private byte[] moov(int mdatStart) {
            B moov = new B().add(mvhd(seconds * 1000, tracks.size() + 1));
            int offset = 0;
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                B chunks = new B().i32(0).i32((int) seconds);
                for (long s = 0; s < seconds; s++) {
                    chunks.i32((int) (mdatStart + s * chunk + offset));
                }
                offset += track.bytesPerSecond();
                moov.add(trak(track, i + 1, seconds, chunks.box("stco"), false));
            }
            return moov.box("moov");
        }

        /** The bytes from..to (inclusive) of the file, made as they are read. */
        InputStream open(long from, long to) {
            return new InputStream() {
                long position = from;
                byte[] buffer = new byte[0];
                long bufferStart;

                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) {
                    if (position > to) {
                        return -1;
                    }
                    if (position < head.length) {
                        int n = (int) Math.min(len, Math.min(head.length - position, to + 1 - position));
                        System.arraycopy(head, (int) position, b, off, n);
                        position += n;
                        return n;
                    }
                    long second = (position - head.length) / chunk;
                    if (position < bufferStart || position >= bufferStart + buffer.length) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
                        for (Track track : tracks) {
                            track.second(second, out);
                        }
                        buffer = out.toByteArray();
                        bufferStart = head.length + second * chunk;
                    }
                    int n = (int) Math.min(len, Math.min(bufferStart + buffer.length - position, to + 1 - position));
                    System.arraycopy(buffer, (int) (position - bufferStart), b, off, n);
                    position += n;
                    return n;
                }
            };
        }
    }

    /** The initialisation segment of a fragmented MP4 of these tracks (no samples, defaults in mvex). */
    static byte[] init(List<Track> tracks) {
        B moov = new B().add(mvhd(0, tracks.size() + 1));
        B mvex = new B();
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            moov.add(trak(track, i + 1, 0, new B().i32(0).i32(0).box("stco"), true));
            mvex.add(new B().i32(0).i32(i + 1).i32(1).i32(track.timescale() / track.samplesPerSecond(true))
                    .i32(track.sampleSize(true)).i32(0).box("trex"));
        }
        return concat(ftyp(), moov.add(mvex.box("mvex")).box("moov"));
    }

    /** Fragment n of a fragmented MP4 of these tracks: seconds n*SEGMENT up to the next fragment. */
    static byte[] fragment(List<Track> tracks, long n) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[tracks.size()];
        for (int i = 0; i < tracks.size(); i++) {
            offsets[i] = data.size();
            for (long s = n * SEGMENT; s < (n + 1) * SEGMENT; s++) {
                tracks.get(i).second(s, data);
            }
        }
        int moofSize = 8 + 16 + tracks.size() * (8 + 16 + 20 + 20);
        B moof = new B().add(new B().i32(0).i32((int) n + 1).box("mfhd"));
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            moof.add(new B()
                    .add(new B().i32(0x020000).i32(i + 1).box("tfhd"))
                    .add(new B().i32(0x01000000).i64(n * SEGMENT * track.timescale()).box("tfdt"))
                    .add(new B().i32(1).i32(track.samplesPerSecond(true) * SEGMENT).i32(moofSize + 8 + offsets[i]).box("trun"))
                    .box("traf"));
        }
        return concat(moof.box("moof"), u32(8 + data.size()), ascii("mdat"), data.toByteArray());
    }

    private static byte[] ftyp() {
        return new B().str("isom").i32(0x200).str("isom").str("iso6").str("mp41").box("ftyp");
    }

    private static byte[] mvhd(long durationMs, int nextTrack) {
        B b = new B().i32(0).i32(0).i32(0).i32(1000).i32((int) durationMs).i32(0x10000).i16(0x100).i16(0).i32(0).i32(0);
        matrix(b);
        return b.zeros(24).i32(nextTrack).box("mvhd");
    }

    private static void matrix(B b) {
        b.i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000);
    }

    private static byte[] trak(Track track, int id, long seconds, byte[] stco, boolean fragmented) {
        boolean video = "vide".equals(track.kind);
        int width = track.height * 16 / 9;
        B tkhd = new B().i32(3).i32(0).i32(0).i32(id).i32(0).i32((int) (seconds * 1000)).zeros(8).i16(0).i16(0)
                .i16("soun".equals(track.kind) ? 0x100 : 0).i16(0);
        matrix(tkhd);
        tkhd.i32(video ? width << 16 : 0).i32(video ? track.height << 16 : 0);
        int language = 0;
        for (char c : track.lang.toCharArray()) {
            language = (language << 5) | (c - 0x60);
        }
        long samples = seconds * track.samplesPerSecond(fragmented);
        byte[] mdhd = new B().i32(0).i32(0).i32(0).i32(track.timescale()).i32((int) (seconds * track.timescale()))
                .i16(language).i16(0).box("mdhd");
        byte[] hdlr = new B().i32(0).i32(0).str(track.kind).zeros(12).i8(0).box("hdlr");
        B entry = new B().zeros(6).i16(1);
        String format;
        if (video) {
            format = "H263";
            entry.zeros(16).i16(width).i16(track.height).i32(0x480000).i32(0x480000).i32(0).i16(1).zeros(32).i16(24).i16(-1);
        } else if ("soun".equals(track.kind)) {
            format = "sowt";
            entry.zeros(8).i16(1).i16(16).i32(0).i32(RATE << 16);
        } else {
            format = "tx3g";
        }
        byte[] stsd = new B().i32(0).i32(1).add(entry.box(format)).box("stsd");
        int delta = track.timescale() / track.samplesPerSecond(fragmented);
        byte[] stts = new B().i32(0).i32(samples > 0 ? 1 : 0).i32((int) samples).i32(delta).box("stts");
        if (samples == 0) {
            stts = new B().i32(0).i32(0).box("stts");
        }
        byte[] stsc = samples == 0 ? new B().i32(0).i32(0).box("stsc")
                : new B().i32(0).i32(1).i32(1).i32(track.samplesPerSecond(fragmented)).i32(1).box("stsc");
        byte[] stsz = new B().i32(0).i32(samples == 0 ? 0 : track.sampleSize(fragmented)).i32((int) samples).box("stsz");
        byte[] stbl = new B().add(stsd).add(stts).add(stsc).add(stsz).add(stco).box("stbl");
        byte[] minf = new B().add(stbl).box("minf");
        return new B().add(tkhd.box("tkhd")).add(new B().add(mdhd).add(hdlr).add(minf).box("mdia")).box("trak");
    }

    private static byte[] u32(long value) {
        return new B().i32((int) value).bytes();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** Builds a box: big-endian fields, then box(type) prefixes size and type. */
    private static final class B {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        B i8(int v) {
            out.write(v);
            return this;
        }

        B i16(int v) {
            return i8(v >> 8).i8(v);
        }

        B i32(int v) {
            return i16(v >> 16).i16(v);
        }

        B i64(long v) {
            return i32((int) (v >> 32)).i32((int) v);
        }

        B zeros(int n) {
            out.write(new byte[n], 0, n);
            return this;
        }

        B str(String s) {
            return add(ascii(s));
        }

        B add(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }

        byte[] box(String type) {
            return concat(u32(8 + out.size()), ascii(type), out.toByteArray());
        }
    }
}
