/*
 * SSLSocketFactory that hands each socket creation to the default factory of a fresh TLS context,
 * then limits each resulting SSLSocket's enabled protocols to TLSv1.1 and TLSv1.2. Cipher-suite
 * queries pass straight to the delegate, so only protocols are changed.
 */
package app.push.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * System SSL Socket Factory wrapper that enables TLS v1.1 and v1.2 on the created sockets.
 * 
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    
    public SSLSocketFactory delegate;
    
    // -----
    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        
        final SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        context.init(null, null, null);
    	
        this.delegate = context.getSocketFactory();
    }
    
    // -----
    public final Socket enableTls(final Socket socket) {
        
        // Replaces the enabled list rather than extending it, so any other protocol, older or
        // newer, is off on these sockets; non-SSL sockets pass through unchanged.
        if ((socket != null) && (socket instanceof SSLSocket)) {
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        
        return socket;
    }
    
    @Override
    public final Socket createSocket() throws IOException {
    	// Unconnected socket; its protocol list is set before it connects.
    	return enableTls(this.delegate.createSocket());
    }
    
    @Override
    public final Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose)
        throws IOException {
    	
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTls(this.delegate.createSocket(s, host, port, autoClose));
    }
    
    @Override
    public final Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
    	return enableTls(this.delegate.createSocket(host, port));
    }
    
    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort)
        throws IOException, UnknownHostException {
        
    	return enableTls(this.delegate.createSocket(host, port, localHost, localPort));
    }
    
    @Override
    public final Socket createSocket(final InetAddress host, final int port) throws IOException {
    	return enableTls(this.delegate.createSocket(host, port));
    }
    
    @Override
    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress,
        final int localPort) throws IOException {
        
    	return enableTls(this.delegate.createSocket(address, port, localAddress, localPort));
    }
    
    @Override
    public final String[] getDefaultCipherSuites() {
    	return this.delegate.getDefaultCipherSuites();
    }
    
    @Override
    public final String[] getSupportedCipherSuites() {
    	return this.delegate.getSupportedCipherSuites();
    }
    
}
