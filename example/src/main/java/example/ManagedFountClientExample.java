package example;

import com.ebay.fount.managedfountclient.ManagedFountClient;
import com.ebay.fount.managedfountclient.ManagedFountClientBuilder;

/**
 * Builds a ManagedFountClient the way an application does, with its defaults from the platform
 * context, prints the configs it got and the change events while it polls every minute.
 * Arguments: [minutes to keep polling] [comma-separated logical datasource names].
 */
public final class ManagedFountClientExample {

	private ManagedFountClientExample() {
	}

	public static void main(String[] args) throws Exception {
		// A non-numeric first argument throws NumberFormatException before any client is built.
		int minutes = args.length > 0 ? Integer.parseInt(args[0]) : 3;
		// split does not trim, so names must be given without spaces around the commas.
		String[] names = (args.length > 1 ? args[1] : "USERDB,ACCOUNTDB").split(",");
		ManagedFountClientBuilder builder = new ManagedFountClientBuilder()
			.refreshIntervalInMins(1)
			.addFountDscVersionChangeListener(event -> System.out.println("DSC version changed to "
				+ event.getFountResponse().getMetadata().getVersion()))
			.addFountDatasourceChangeListener(event -> System.out.println("datasource changed: " + event.getFountDatasourceConfig()));
		builder.logicalDsNames(names);
		ManagedFountClient client = builder.build();
		for (String name : names) {
			System.out.println("datasource " + name + ": " + client.getDatasourceConfig(name));
		}
		System.out.println("polling for " + minutes + " minutes");
		// The L suffix makes this long arithmetic, so large minute counts cannot overflow int; 3
		// minutes sleeps 180000 ms.
		Thread.sleep(minutes * 60000L);
		client.shutdown();
		System.out.println("DONE.");
	}
}
