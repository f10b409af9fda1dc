package com.lf.vfslib.net;

import java.net.URI;
import java.net.URISyntaxException;

/*
 * A URI of the virtual file system
 */

public class VFSURI {

	protected final URI uri;

	public VFSURI(String uri) throws URISyntaxException {
		// A malformed string throws URISyntaxException.
		this.uri = new URI(uri);
		}

	public URI toURI() {
		return uri;
		}
}
