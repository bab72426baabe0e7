/*
 * Encodes text in a mode that maps digits, uppercase letters, space, '*', '>' and '\r' to small
 * values and flushes them in blocks of three. After each block, EncodeUtil.checkBlock tests
 * whether the input that follows still forms a full block; if not, the mode becomes 0 and the loop
 * stops. finish moves the index back by the buffered length and may write a fixed character.
 */
package encoding;

final class TextEncoder extends BaseEncoder {

    @Override
    public void encode(EncodeContext context) {
        StringBuilder buffer = new StringBuilder();

        while(context.hasNext()) {
            char c = context.nextChar();
            // The index moves before encoding, so checkBlock starts after the current character.
            ++context.index;
            this.encodeChar(c, buffer);
            // Unsupported characters append nothing, so they never bring a flush.
            if (buffer.length() % 3 == 0) {
                BaseEncoder.flushBlock(context, buffer);
                int n = EncodeUtil.checkBlock(context.getInput(), context.index, this.blockSize());
                if (n != this.blockSize()) {
                    context.setMode(0);
                    break;
                }
            }
        }

        this.finish(context, buffer);
    }

    @Override
    int encodeChar(char c, StringBuilder sb) {
        if (c >= '0' && c <= '9') {
            c -= '0';
            c += 4;
        } else if (c >= 'A' && c <= 'Z') {
            c -= 65;
            c += 14;
        } else {
            switch (c) {
                case ' ':
                    c = 3;
                    break;
                case '*':
                    c = 1;
                    break;
                case '>':
                    c = 2;
                    break;
                case '\r':
                    c = 0;
                    break;
                default:
                    // Unsupported characters are reported and not appended
                    EncodeUtil.unsupportedChar(c);
                    return 1;
            }
        }

        sb.append(c);
        return 1;
    }

    @Override
    public int blockSize() {
        return 3;
    }

    @Override
    void finish(EncodeContext context, StringBuilder buffer) {
        context.prepareFinish();
        int lastCharSize = context.getInputBuffer().length() - context.getPosition();
        int writenSize = buffer.length();
        context.index -= writenSize;
        // The character is skipped only when the remaining count equals lastCharSize and both are
        // 0 or 1.
        if (context.getRemaining() > 1 || lastCharSize > 1 || context.getRemaining() != lastCharSize) {
            context.write('þ');
        }

        // A negative status also resets the mode to 0.
        if (context.getStatus() < 0) {
            context.setMode(0);
        }

    }
}
