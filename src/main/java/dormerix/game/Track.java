package dormerix.game;

public class Track {

    public long length, finishPosition;
    SplitStreet[] sections;

    // The finish is at the race length
    public void setLength(long length) {
        this.length = length;
        finishPosition = length;
    }

    // The sections repeat end to end, so every position finds one
    public SplitStreet findSection(long position, long lateral, SplitStreet from, SplitStreetObject out, SplitPoint at) {
        long loop = 0;
        for (int i = 0; i < sections.length; i++)
            loop += sections[i].length;
        long p = position % loop;
        int i = 0;
        while (p >= sections[i].length)
            p -= sections[i++].length;
        out.x = lateral;
        out.y = 0;
        out.z = position;
        return sections[i];
    }
}
