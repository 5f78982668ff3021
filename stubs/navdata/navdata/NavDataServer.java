// Stand-in for the navdata FTP server: a real FTP server (Apache FtpServer) on localhost port 21,
// accepting only the app's login and password, its home holding the navdata database built from
// navdata.sql. The tests and the README's start use it; the app reaches it through mivivex_ftp_server.
package navdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivivex.aircraftadf_free.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class NavDataServer {
	private final FtpServer mServer;
	private final File mDatabase;

	/** Starts the server on the app's settings, with this password, its home a new folder holding the database. */
	public NavDataServer(final Context context, final String password) throws Exception {
		final File home = Files.createTempDirectory("navdata").toFile();
		mDatabase = new File(home, context.getString(R.string.navdata_db_name));
		buildDatabase(mDatabase);

		final PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		final BaseUser user = new BaseUser();
		user.setName(context.getString(R.string.mivivex_ftp_login));
		user.setPassword(password);
		user.setHomeDirectory(home.getPath());
		final FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(users.createUserManager());
		factory.getUserManager().save(user);
		final ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(context.getString(R.string.mivivex_ftp_server));
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		mServer = factory.createServer();
		mServer.start();
	}

	public File getDatabase() {
		return mDatabase;
	}

	public void stop() {
		mServer.stop();
	}

	/** Builds the navdata database from navdata.sql, one statement at a time. */
	public static void buildDatabase(final File file) throws Exception {
		file.delete();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try (InputStream in = NavDataServer.class.getResourceAsStream("navdata.sql"); Scanner sql = new Scanner(in, "UTF-8")) {
			sql.useDelimiter(";\\s*\\n");
			while (sql.hasNext()) {
				db.execSQL(sql.next().replaceAll("(?m)^--.*$", "").trim());
			}
		} finally {
			db.close();
		}
	}
}
