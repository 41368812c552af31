/*
 * Turns a string and a JSON object into a ParsedResult holding the parser's output, a new
 * ResultExtras and the same string; parser exceptions propagate.
 */
package unnamed;

import org.json.JSONObject;

public final class ResultFactory implements ResultCreator {

    public final PayloadParser parser;

    public ResultFactory(PayloadParser payloadParser) {
        this.parser = payloadParser;
    }

    @Override // unnamed.ResultCreator
    public final ParsedResult createResult(String str, JSONObject json) throws PayloadException {
        return new ParsedResult(this.parser.parse(str, json), new ResultExtras(), str);
    }
}
