/*
 * Runs as an AsyncTask with a blocking progress dialog. onPreExecute shows the dialog.
 * doInBackground connects, logs in, lists the remote file and downloads it only if the local copy
 * does not match. onPostExecute closes the dialog and passes READY or FAILED to the listener on
 * the UI thread. The same matches check decides both whether to download and the final result, so
 * a copy that still differs after a download reports FAILED. An exception is kept for the caller
 * to read once the result has arrived.
 */
package com.mivivex.FTPFileDownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Keeps a local copy of a file on an FTP server up to date. The file is downloaded only when the
 * local copy is missing or differs from the remote one in size or modification time; the listener
 * hears READY when the local copy then matches the remote file, FAILED when it does not.
 */
public class FTPFileDownloader extends AsyncTask<Void, Void, Integer> {

	public static final int READY = 0;
	public static final int FAILED = 1;

	public interface AsyncTaskCompleteListener<T> {
		void onAsyncTaskComplete(T result);
	}

	private final Activity mActivity;
	private final String mLocalFilePath;
	private final String mRemoteFileName;
	private final String mServer;
	private final String mLogin;
	private final String mPassword;
	private final String mProgressMessage;
	private final AsyncTaskCompleteListener<Integer> mListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Set only when doInBackground throws; a login, listing or transfer that fails without
	 * throwing leaves it null. Call getExceptionText only when isExceptionRaised is true.
	 */
	private Exception mException;

	public FTPFileDownloader(final Activity activity, final String localFilePath, final String remoteFileName, final String server,
			final String login, final String password, final String progressMessage, final AsyncTaskCompleteListener<Integer> listener) {
		mActivity = activity;
		mLocalFilePath = localFilePath;
		mRemoteFileName = remoteFileName;
		mServer = server;
		mLogin = login;
		mPassword = password;
		mProgressMessage = progressMessage;
		mListener = listener;
	}

	public boolean isExceptionRaised() {
		return mException != null;
	}

	public String getExceptionText() {
		return mException.toString();
	}

	@Override
	protected void onPreExecute() {
		// Indeterminate and shown before the background work starts; onPostExecute dismisses it,
		// so it stays up for the whole connection and transfer.
		mProgressDialog = ProgressDialog.show(mActivity, null, mProgressMessage, true);
	}

	@Override
	protected Integer doInBackground(final Void... params) {
		final FTPClient ftp = new FTPClient();
		try {
			ftp.connect(mServer);
			if (!ftp.login(mLogin, mPassword)) {
				return FAILED;
			}
			// Set after login and before any transfer; binary type keeps the bytes unconverted, so
			// the downloaded length can equal the size the listing reports.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);

			// MLST gives the size and time of one path; null means the server returned no facts,
			// and the task fails without touching the local file.
			final FTPFile remote = ftp.mlistFile(mRemoteFileName);
			if (remote == null) {
				return FAILED;
			}
			final long remoteTime = remote.getTimestamp().getTimeInMillis();
			final File local = new File(mLocalFilePath);
			if (!matches(local, remote.getSize(), remoteTime)) {
				try (OutputStream out = new FileOutputStream(local)) {
					if (!ftp.retrieveFile(mRemoteFileName, out)) {
						return FAILED;
					}
				}
				// The local time is set to the remote time so that the next run's matches check
				// treats an unchanged file as up to date and skips the download.
				local.setLastModified(remoteTime);
			}
			ftp.logout();
			// Checked again after any download: only if both size and time now match is the result
			// READY, so a short transfer or a refused setLastModified gives FAILED.
			return matches(local, remote.getSize(), remoteTime) ? READY : FAILED;
		} catch (final Exception e) {
			mException = e;
			return FAILED;
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (final Exception e) {
				// The result is already known; a failed close changes nothing.
			}
		}
	}

	@Override
	protected void onPostExecute(final Integer result) {
		mProgressDialog.dismiss();
		mListener.onAsyncTaskComplete(result);
	}

	/**
	 * Compares existence, length and modification time only, never the bytes; for a missing file,
	 * exists fails first.
	 */
	private static boolean matches(final File local, final long size, final long time) {
		return local.exists() && local.length() == size && local.lastModified() == time;
	}
}
