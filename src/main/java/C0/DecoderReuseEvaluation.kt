package C0

// Whether a decoder can be reused for a new format.
class DecoderReuseEvaluation
