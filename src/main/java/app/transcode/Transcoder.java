package app.transcode;

import app.load.RequestOptions;

import app.engine.Resource;

/**
 * Turns a resource of type Z into one of type R; the request options are passed along with each
 * call.
 */
public interface Transcoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, RequestOptions options);
}
