package com.draratro.snei.np.android.account;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * An account's properties as the account service keeps them: its own properties and the
 * properties it shares with other accounts, each a key with a serializable value. serialize and
 * deserialize carry both sets across the service as one string.
 */
public abstract class AccountInfo {

    private HashMap<String, Serializable> properties = new HashMap<String, Serializable>();
    private HashMap<String, Serializable> sharedProperties = new HashMap<String, Serializable>();

    protected AccountInfo() {
        populateProperties();
        populateSharedProperties();
    }

    /** Sets the properties a new account starts with. */
    protected abstract void populateProperties();

    /** Sets the shared properties a new account starts with. */
    protected abstract void populateSharedProperties();

    /**
     * @param overwrite false keeps a value already stored under the key
     */
    protected void setProperty(final String key, final Serializable value, final boolean overwrite) {
        if (overwrite || !properties.containsKey(key)) {
            properties.put(key, value);
        }
    }

    protected Object getProperty(final String key, final Object defaultValue) {
        return properties.containsKey(key) ? properties.get(key) : defaultValue;
    }

    protected void removeProperty(final String key) {
        properties.remove(key);
    }

    /**
     * @param overwrite false keeps a value already stored under the key
     */
    protected void setSharedProperty(final String key, final Serializable value, final boolean overwrite) {
        if (overwrite || !sharedProperties.containsKey(key)) {
            sharedProperties.put(key, value);
        }
    }

    protected Object getSharedProperty(final String key, final Object defaultValue) {
        return sharedProperties.containsKey(key) ? sharedProperties.get(key) : defaultValue;
    }

    protected void removeSharedProperty(final String key) {
        sharedProperties.remove(key);
    }

    public String serialize() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(properties);
        out.writeObject(sharedProperties);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public void deserialize(final String data) throws IOException, ClassNotFoundException {
        final byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.NO_WRAP);
        } catch (final IllegalArgumentException e) {
            throw new IOException(e);
        }
        final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            properties = (HashMap<String, Serializable>) in.readObject();
            sharedProperties = (HashMap<String, Serializable>) in.readObject();
        } finally {
            in.close();
        }
    }
}
