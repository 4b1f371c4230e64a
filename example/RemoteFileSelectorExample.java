/*
 * Serves one local folder over RMI and prints the listing of its root. A navigation model over a
 * LocalFolderWorkspace is wrapped in RemoteFileServiceModelRmiImpl and bound in a registry made in
 * this process. The client wrapper then looks up the stub, sets "/" and loads it before it reads
 * any rows.
 */
import com.ralnoro.iom.SAS.LocalFolderWorkspace;
import com.ralnoro.swing.models.remotefileselector2.rmi.IFileServiceNavigationModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmiImpl;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Serves the folder named on the command line over RMI on loopback, then lists it through the
 * client wrapper: one line a row, its cells separated by tabs.
 */
public class RemoteFileSelectorExample {

   public static void main(String[] args) throws Exception {
      // Port 0 asks the system for any free port. The socket is closed at once so the registry can
      // take that port.
      ServerSocket freePort = new ServerSocket(0);
      int port = freePort.getLocalPort();
      freePort.close();
      Registry registry = LocateRegistry.createRegistry(port);
      registry.bind("files", new RemoteFileServiceModelRmiImpl(
            new IFileServiceNavigationModelRmi(new LocalFolderWorkspace("localhost", new File(args[0])))));

      // The lookup goes through the registry, so every client call below crosses RMI.
      RemoteFileServiceModelRmi stub =
            (RemoteFileServiceModelRmi)LocateRegistry.getRegistry("127.0.0.1", port).lookup("files");
      RemoteFileServiceModelClientImpl client = new RemoteFileServiceModelClientImpl(stub);
      client.setLocation("/");
      client.loadFileInfo();
      for (int row = 0; row < client.getRowCount(); row++) {
         StringBuffer line = new StringBuffer();
         for (int column = 0; column < client.getColumnCount(); column++) {
            line.append(column == 0 ? "" : "\t").append(client.getValueAt(row, column));
         }
         System.out.println(line);
      }
      // The exported server and the registry keep RMI threads alive, so the program exits
      // explicitly.
      System.exit(0);
   }
}
